/*
 * Maps a row of the SETINGS table to an id plus a name and a value text; no accessors are
 * declared, and JPA fills the fields by field access because @Id sits on a field.
 */
package dict;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "SETINGS")
@XmlRootElement
public class Setings implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;
    @Column(name = "VALUE")
    private String value;
}
