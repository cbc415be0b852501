// Stand-in for javax.inject.Provider as the datatransport fragments name it (renamed).
package app.inject;

public interface ValueProvider {
    Object get();
}
