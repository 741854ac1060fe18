/*
 * Typed handles to the three persistent attributes of KotPict for Criteria queries, set by the JPA
 * provider at startup.
 */
package dict;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(KotPict.class)
public class KotPict_ { 

    public static volatile SingularAttribute<KotPict, Integer> xOcc;
    public static volatile SingularAttribute<KotPict, Integer> glNum;
    public static volatile SingularAttribute<KotPict, String> pict;

}
