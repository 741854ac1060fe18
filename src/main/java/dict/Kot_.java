/*
 * Typed handles to the Kot entity's nine persistent attributes, three integer and six string, for
 * Criteria queries. The JPA provider fills these static fields at startup, so they are null before
 * then.
 */
package dict;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Kot.class)
public class Kot_ { 

    public static volatile SingularAttribute<Kot, Integer> xOcc;
    public static volatile SingularAttribute<Kot, String> pin;
    public static volatile SingularAttribute<Kot, String> pall;
    public static volatile SingularAttribute<Kot, String> meaning;
    public static volatile SingularAttribute<Kot, Integer> id;
    public static volatile SingularAttribute<Kot, Integer> glNum;
    public static volatile SingularAttribute<Kot, String> pict;
    public static volatile SingularAttribute<Kot, String> first;
    public static volatile SingularAttribute<Kot, String> second;

}
