package m1;

/** kotlin.collections.AbstractCollection under its shortened name. */
public abstract class c<E> extends java.util.AbstractCollection<E> {
}
