// Stand-in for androidx.work's TaskExecutor (renamed).
package app.executors;

public interface WorkExecutor {
    void execute(Runnable task);
}
