/*
 * Maps one row of the KOT table. JPA uses field access because @Id sits on a field, so it reads
 * and writes the private fields directly rather than through accessors. Only pict, pall, pin and
 * meaning have setters, and id has only a getter. The named queries select by id or by exact pict;
 * pict is not declared unique, so findByPict can return several rows.
 */
package dict;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "KOT")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Kot.findById", query = "SELECT k FROM Kot k WHERE k.id = :id"),
    @NamedQuery(name = "Kot.findByPict", query = "SELECT k FROM Kot k WHERE k.pict = :pict")})
public class Kot implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "PICT")
    private String pict;
    @Column(name = "PALL")
    private String pall;
    @Column(name = "PIN")
    private String pin;
    @Column(name = "MEANING")
    private String meaning;
    // The names are quoted, so the database takes FIRST and SECOND as delimited identifiers,
    // matched exactly as written.
    @Column(name = "\"FIRST\"")
    private String first;
    @Column(name = "\"SECOND\"")
    private String second;
    @Column(name = "GL_NUM")
    private Integer glNum;
    @Column(name = "X_OCC")
    private Integer xOcc;

    public Integer getId() {
        return id;
    }

    public String getPict() {
        return pict;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    public String getPall() {
        return pall;
    }

    public void setPall(String pall) {
        this.pall = pall;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
