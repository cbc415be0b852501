// Stand-in for Google's datatransport JobInfoSchedulerService: a JobService (jobFinished is the platform's).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
}
