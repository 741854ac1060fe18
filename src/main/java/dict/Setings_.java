/*
 * Typed handles to the id, name and value attributes of Setings for Criteria queries, set by the
 * provider at startup.
 */
package dict;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Setings.class)
public class Setings_ { 

    public static volatile SingularAttribute<Setings, String> name;
    public static volatile SingularAttribute<Setings, Integer> id;
    public static volatile SingularAttribute<Setings, String> value;

}
