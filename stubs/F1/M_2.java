// Stand-in for kotlinx.coroutines' Incomplete state (shortened name); only the type is used.
package F1;

public interface M_2 {
}
