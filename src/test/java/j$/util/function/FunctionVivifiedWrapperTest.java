/*
 * Checks Function$VivifiedWrapper.convert from outside: results apply and chain in java's order,
 * wrappers of one function are equal, null stays null, a UnaryOperator becomes a
 * UnaryOperatorAdapter, and adapting then converting returns the same object.
 */
package j$.util.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.function.UnaryOperator;

import org.junit.Test;

public class FunctionVivifiedWrapperTest {

    private final java.util.function.Function<Object, Object> twice = x -> (Integer) x * 2;
    private final java.util.function.Function<Object, Object> plusOne = x -> (Integer) x + 1;

    @Test
    public void convertedFunctionAppliesAndChainsInOrder() {
        Function f = Function$VivifiedWrapper.convert(twice);
        Function g = Function$VivifiedWrapper.convert(plusOne);

        assertEquals(6, f.apply(3));
        // andThen applies f first: 3*2 = 6, then +1 gives 7.
        assertEquals(7, f.andThen(g).apply(3));
        // compose applies g first: 3+1 = 4, then *2 gives 8.
        assertEquals(8, f.compose(g).apply(3));
    }

    @Test
    public void wrappersOfOneFunctionAreEqual() {
        Function a = Function$VivifiedWrapper.convert(twice);
        Function b = Function$VivifiedWrapper.convert(twice);

        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }

    @Test
    public void convertsNullAdaptersAndUnaryOperators() {
        assertNull(Function$VivifiedWrapper.convert(null));

        Function unary = Function$VivifiedWrapper.convert((UnaryOperator<Object>) x -> (Integer) x - 1);
        assertEquals(UnaryOperatorAdapter.class, unary.getClass());
        assertEquals(2, unary.apply(3));
        // adapt wraps the adapter in a FunctionAdapter, and convert must unwrap it back to that
        // same instance.
        assertSame(unary, Function$VivifiedWrapper.convert(FunctionAdapter.adapt(unary)));
    }
}
