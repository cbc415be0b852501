// Stand-in for dagger's Factory (renamed): a provider.
package app.di;

public interface Provider extends app.inject.ValueProvider {
}
