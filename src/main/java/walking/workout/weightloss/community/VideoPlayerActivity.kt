/*
 * Opens a video page from a deep link: onCreate sets the layout, takes the NavController of the
 * main_content_fragment2 host and reads the "deeplinkURL" extra. It appends a fixed suffix and, 30
 * ms later, replaces the host's graph with R.navigation.nav started at videoWebViewFragment,
 * passing the URL, an empty title and params true.
 */
package walking.workout.weightloss.community

import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import running.workout.weightloss.R

class VideoPlayerActivity: AppCompatActivity() {
    lateinit var navController: NavController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        navController = Navigation.findNavController(this, R.id.main_content_fragment2)
        val videoUrl = intent.getStringExtra("deeplinkURL")
        try {
            // Handler() binds to the current thread's Looper, here the main thread running
            // onCreate.
            val handler = Handler()
            // A missing extra leaves videoUrl null, and the template then yields
            // "null&rstream&videos&backstack=true".
            val url = "$videoUrl&rstream&videos&backstack=true"
            Log.d("afewfawaw","url: $url")

            handler.postDelayed(Runnable {
                // Opens the video page after 30 ms
                try {
                    val bundle = Bundle()
                    bundle.putString("url", url)
                    bundle.putString("title", "")
                    bundle.putBoolean("params", true)
                    val navHostFragment =
                        supportFragmentManager.findFragmentById(R.id.main_content_fragment2) as NavHostFragment?
                    val navController: NavController
                    // A missing host fragment makes !! throw, and only the inner catch can handle
                    // it, because the runnable runs after onCreate returns.
                    navController = navHostFragment!!.getNavController()
                    val navInflater: NavInflater = navController.navInflater
                    val graph: NavGraph = navInflater.inflate(R.navigation.nav)
                    navHostFragment.setArguments(bundle)
                    graph.setStartDestination(R.id.videoWebViewFragment)
                    this@VideoPlayerActivity.navController.setGraph(graph, bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 30)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
