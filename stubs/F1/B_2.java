// Stand-in for kotlinx.coroutines' JobSupport (shortened name): r = the state.
package F1;

public abstract class B_2 implements A_2 {
    public abstract Object r();
}
