/*
 * Adapts a java.util.function.Function to this package's Function type by forwarding apply, equals
 * and hashCode to the wrapped function. andThen and compose run on the wrapped function and pass
 * the result back through convert.
 */
package j$.util.function;

import java.util.function.UnaryOperator;

public final class Function$VivifiedWrapper implements Function {
    public final java.util.function.Function function;

    private Function$VivifiedWrapper(java.util.function.Function function) {
        this.function = function;
    }

    public static Function convert(java.util.function.Function function) {
        if (function == null) {
            return null;
        }
        // A FunctionAdapter is unwrapped to the function it holds instead of being wrapped again.
        // A UnaryOperator goes to UnaryOperatorAdapter.adapt, and anything else gets a new
        // wrapper.
        return function instanceof FunctionAdapter ? ((FunctionAdapter) function).function : function instanceof UnaryOperator ? UnaryOperatorAdapter.adapt((UnaryOperator) function) : new Function$VivifiedWrapper(function);
    }

    @Override // j$.util.function.Function
    public final Function andThen(Function function) {
        return convert(this.function.andThen(FunctionAdapter.adapt(function)));
    }

    @Override // j$.util.function.Function
    public final Object apply(Object obj) {
        return this.function.apply(obj);
    }

    @Override // j$.util.function.Function
    public final Function compose(Function function) {
        return convert(this.function.compose(FunctionAdapter.adapt(function)));
    }

    @Override
    public final boolean equals(Object obj) {
        // Another wrapper is compared by the function it wraps, so two wrappers of the same
        // function are equal.
        if (obj instanceof Function$VivifiedWrapper) {
            obj = ((Function$VivifiedWrapper) obj).function;
        }
        return this.function.equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
}
