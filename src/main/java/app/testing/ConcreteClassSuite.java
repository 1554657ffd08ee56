/*
 * Builds a JUnit Suite runner that gathers the public nested classes of the annotated class, drops
 * the abstract ones, and runs the rest as child tests.
 */
package app.testing;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.runners.Suite;
import org.junit.runners.model.RunnerBuilder;

public class ConcreteClassSuite extends Suite {
    public ConcreteClassSuite(Class<?> klass, RunnerBuilder builder) throws Throwable {
        // getClasses returns only public member classes, including inherited ones, so non-public
        // nested test classes are never run.
        super(builder, klass, nonAbstractClasses(klass.getClasses()));
    }

    private static Class<?>[] nonAbstractClasses(Class<?>[] classes) {
        List<Class<?>> families = new ArrayList<Class<?>>(classes.length);
        for (Class<?> cls : classes) {
            // Interfaces report the abstract modifier, so they are filtered out along with
            // abstract classes.
            if (!Modifier.isAbstract(cls.getModifiers())) {
                families.add(cls);
            }
        }

        return families.toArray(new Class<?>[families.size()]);
    }
}
