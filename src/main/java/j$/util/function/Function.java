/*
 * Raw-typed Function; the adapter classes convert it to and from java.util.function.Function.
 */
package j$.util.function;

/** A function of one argument, as the j$ library declares it. */
public interface Function {

    Function andThen(Function function);

    Object apply(Object obj);

    Function compose(Function function);
}
