/*
 * Starts the 3-second delay and ad-job wait concurrently, returning only the wait's Job.
 */
package ad.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 同时启动 3 秒延迟与等待广告加载的协程，返回后者的 Job。 */
internal fun CoroutineScope.launchAdJobs(adType: Int): Job {
    launch { delayCoroutine() }
    return launch { awaitAdJob(adType) }
}
