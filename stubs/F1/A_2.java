// Stand-in for kotlinx.coroutines' Job (shortened name); only the type is used.
package F1;

public interface A_2 {
}
