/*
 * Maps each row of the KOT_PICT table to an object keyed by its PICT string, with two integer
 * columns, and can be written as an XML root element through JAXB. The named queries list all rows
 * or match one column for equality. The class does not override equals or hashCode, so outside a
 * persistence context two instances count as equal only if they are the same object.
 */
package dict;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "KOT_PICT")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "KotPict.findAll", query = "SELECT k FROM KotPict k"),
    @NamedQuery(name = "KotPict.findByPict", query = "SELECT k FROM KotPict k WHERE k.pict = :pict"),
    @NamedQuery(name = "KotPict.findByGlNum", query = "SELECT k FROM KotPict k WHERE k.glNum = :glNum"),
    @NamedQuery(name = "KotPict.findByXOcc", query = "SELECT k FROM KotPict k WHERE k.xOcc = :xOcc")})
public class KotPict implements Serializable {

    private static final long serialVersionUID = 1L;
    // The picture string itself is the primary key, so each distinct pict value stands for exactly
    // one row.
    @Column(name = "PICT")
    @Id
    private String pict;
    @Column(name = "GL_NUM")
    private Integer glNum;
    @Column(name = "X_OCC")
    private Integer xOcc;

    public String getPict() {
        return pict;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    public Integer getGlNum() {
        return glNum;
    }

    public void setGlNum(Integer glNum) {
        this.glNum = glNum;
    }

    public Integer getXOcc() {
        return xOcc;
    }

    public void setXOcc(Integer xOcc) {
        this.xOcc = xOcc;
    }
}
