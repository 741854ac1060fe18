/*
 * Maps each row of the GLYPH table to an object with an integer key, three text columns and two
 * integer columns, and can be written as an XML root element through JAXB. The named queries
 * select every row or the rows where one column equals a named parameter. Equality and hashing
 * look only at the id, so instances should have their id set before they go into hash-based
 * collections.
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
@Table(name = "GLYPH")
@XmlRootElement
@NamedQueries({
    // Each of these queries compares one column to its parameter with '=', so binding null to the
    // parameter matches no rows under SQL comparison rules.
    @NamedQuery(name = "Glyph.findAll", query = "SELECT g FROM Glyph g"),
    @NamedQuery(name = "Glyph.findById", query = "SELECT g FROM Glyph g WHERE g.id = :id"),
    @NamedQuery(name = "Glyph.findByPict", query = "SELECT g FROM Glyph g WHERE g.pict = :pict"),
    @NamedQuery(name = "Glyph.findByGraphs", query = "SELECT g FROM Glyph g WHERE g.graphs = :graphs"),
    @NamedQuery(name = "Glyph.findByGrNum", query = "SELECT g FROM Glyph g WHERE g.grNum = :grNum"),
    @NamedQuery(name = "Glyph.findByMark", query = "SELECT g FROM Glyph g WHERE g.mark = :mark"),
    @NamedQuery(name = "Glyph.findByMarkNum", query = "SELECT g FROM Glyph g WHERE g.markNum = :markNum")})
public class Glyph implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generation strategy is declared, so the caller has to assign the id before the entity is
    // persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "PICT")
    private String pict;
    @Column(name = "GRAPHS")
    private String graphs;
    @Column(name = "GR_NUM")
    private Integer grNum;
    @Column(name = "MARK")
    private String mark;
    @Column(name = "MARK_NUM")
    private Integer markNum;

    public Glyph() {
    }

    // Sets only the key and leaves every other column null.
    public Glyph(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPict() {
        return pict;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    public String getGraphs() {
        return graphs;
    }

    public void setGraphs(String graphs) {
        this.graphs = graphs;
    }

    public Integer getGrNum() {
        return grNum;
    }

    public void setGrNum(Integer grNum) {
        this.grNum = grNum;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Integer getMarkNum() {
        return markNum;
    }

    public void setMarkNum(Integer markNum) {
        this.markNum = markNum;
    }

    @Override
    public int hashCode() {
        // Uses only the id, which matches equals; an entity with a null id hashes to 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Glyph)) {
            return false;
        }
        Glyph other = (Glyph) object;
        // Two glyphs with the same id are equal whatever their other columns hold, for example two
        // instances with id 5 and different pict values. Two glyphs that both have a null id also
        // compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dict.Glyph[ id=" + id + " ]";
    }
}
