/*
 * Built only through adapt, since the constructor is private; apply just forwards to the held j$
 * function. UnaryOperatorAdapter uses adapt to pass j$ arguments into java's andThen and compose.
 */
package j$.util.function;

/** A java.util.function.Function over a j$ Function. */
public final class FunctionAdapter implements java.util.function.Function {
    public final Function function;

    private FunctionAdapter(Function function) {
        this.function = function;
    }

    public static java.util.function.Function adapt(Function function) {
        // A wrapper gives back the java function it holds, so converting back and forth stacks none.
        if (function == null) {
            return null;
        }
        return function instanceof Function$VivifiedWrapper ? ((Function$VivifiedWrapper) function).function : new FunctionAdapter(function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return this.function.apply(obj);
    }
}
