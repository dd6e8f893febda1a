/*
 * andThen and compose cross over twice: the j$ argument becomes a java function through
 * FunctionAdapter.adapt, java composes, and Function$VivifiedWrapper.convert turns the result
 * back. Example: x-1 composed with a j$ x*2 gives (3*2)-1 = 5 for 3.
 */
package j$.util.function;

import java.util.function.UnaryOperator;

/** A j$ Function over a java.util.function.UnaryOperator. */
public final class UnaryOperatorAdapter implements Function {
    public final UnaryOperator function;

    private UnaryOperatorAdapter(UnaryOperator function) {
        this.function = function;
    }

    public static Function adapt(UnaryOperator function) {
        return new UnaryOperatorAdapter(function);
    }

    @Override // j$.util.function.Function
    public final Function andThen(Function function) {
        // Runs this operator first, then the argument: x-1 then x*2 gives 4 for 3.
        return Function$VivifiedWrapper.convert(this.function.andThen(FunctionAdapter.adapt(function)));
    }

    @Override // j$.util.function.Function
    public final Object apply(Object obj) {
        return this.function.apply(obj);
    }

    @Override // j$.util.function.Function
    public final Function compose(Function function) {
        return Function$VivifiedWrapper.convert(this.function.compose(FunctionAdapter.adapt(function)));
    }
}
