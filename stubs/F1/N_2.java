// Stand-in for kotlinx.coroutines' IncompleteStateBox (shortened name): a = the boxed state.
package F1;

public class N_2 {
    public M_2 a;
}
