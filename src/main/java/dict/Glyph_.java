/*
 * Typed handles to Glyph's six persistent attributes for Criteria queries; the JPA provider fills
 * these static fields at startup, and they stay null until then.
 */
package dict;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Glyph.class)
public class Glyph_ { 

    public static volatile SingularAttribute<Glyph, String> graphs;
    public static volatile SingularAttribute<Glyph, Integer> id;
    public static volatile SingularAttribute<Glyph, Integer> grNum;
    public static volatile SingularAttribute<Glyph, Integer> markNum;
    public static volatile SingularAttribute<Glyph, String> pict;
    public static volatile SingularAttribute<Glyph, String> mark;

}
