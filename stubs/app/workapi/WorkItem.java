// Stand-in for androidx.work's WorkRequest (renamed); only the type is used.
package app.workapi;

public class WorkItem {
}
