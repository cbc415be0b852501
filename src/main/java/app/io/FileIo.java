package app.io;

/**
 * Outcome of looking a product up by name: {@link app.ui2.Empty} (nothing), {@link app.ui2.OneProduct}
 * (one product) or {@link app.ui2.ManyProducts} (several close candidates).
 */
public abstract class FileIo {
}
