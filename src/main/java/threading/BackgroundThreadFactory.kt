/*
 * Names each new thread as the prefix plus its thread id, for example background-42, and makes it
 * a daemon by default so it does not keep the JVM alive.
 */
package threading

import java.util.concurrent.ThreadFactory

class ThreadFactoryConfig(val namePrefix: String = "background", val daemon: Boolean = true)

class BackgroundThreadFactory(private val config: ThreadFactoryConfig) : ThreadFactory {
    override fun newThread(runnable: Runnable) = Thread(runnable).apply {
        name = "${config.namePrefix}-$id"
        isDaemon = config.daemon
    }
}
