package app.ui2

/** The HTTP API that SyncManager calls: PlanRepository's request, error and sync helpers. */
typealias ServerApi = PlanRepository
