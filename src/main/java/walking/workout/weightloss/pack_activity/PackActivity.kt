/*
 * Shows one workout pack and starts it. onCreate reads the Workout from the intent, prepares the
 * exercise list and the window fades, then runs the presenter's load on the main thread. The
 * presenter answers through onLoaded, which fills the collapsing toolbar and attaches a new
 * ExerciseAdapter. The start button either sends a locked day to MainActivity, or resets the
 * playback flags in prefs and hands every exercise to ExerciseActivity as one delimited string.
 * onDestroy clears the presenter's listener.
 */
package walking.workout.weightloss.pack_activity

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.transition.Fade
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.appbar.CollapsingToolbarLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import app.home.ToolbarClickListener

import exercise.ui.ExerciseAdapter
import exercise.ui.PackPresenter

import app.plans.Workout

import walking.workout.weightloss.MainActivity
import walking.workout.weightloss.exercise_activity.ExerciseActivity

import running.workout.weightloss.R

/**
 * Screen for one workout pack (one day of a plan). The presenter loads the pack and reports back
 * through onLoaded, which fills the toolbar and the exercise list. Opened with the extras
 * noOfDaysVal, pack_name, pack_extra (Workout) and itemPremium ("true" for a locked day).
 */
class PackActivity : AppCompatActivity(), PackPresenter.LoadCallback {

    /**
     * Opened in onCreate as "prefs.xml" and written by startWorkout; it stays null until onCreate
     * runs.
     */
    @JvmField
    var prefs: SharedPreferences? = null
    @JvmField
    var interstitialAd: InterstitialAd? = null
    private var presenter: PackPresenter? = null
    private var exerciseAdapter: ExerciseAdapter? = null
    /**
     * First set from the "pack_extra" intent extra in onCreate, then replaced by the presenter's
     * result in onLoaded; startWorkout reads whichever value is current.
     */
    lateinit var pack: Workout

    /**
     * Runs on the main thread because load is launched with Dispatchers.Main, so it can touch
     * views directly; each call rebuilds the toolbar and swaps in a new adapter.
     */
    override fun onLoaded(pack: Workout) {
        this.pack = pack

        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!.apply {
            title = pack.title
            // Both title states get the same font, so the typeface does not change as the toolbar
            // collapses.
            setExpandedTitleTypeface(ResourcesCompat.getFont(this@PackActivity, R.font.roboto_regular))
            setCollapsedTitleTypeface(ResourcesCompat.getFont(this@PackActivity, R.font.roboto_regular))

            // With no image, the placeholder is set directly instead of going through Glide.
            if (pack.imageUrl != null) {
                Glide.with(this@PackActivity)
                    .load(pack.imageUrl)
                    .placeholder(R.drawable.pack_image_placeholder)
                    .into(this@PackActivity.findViewById<ImageView>(R.id.collapsing_toolbar_bg)!!)
            } else {
                this@PackActivity.findViewById<ImageView>(R.id.collapsing_toolbar_bg)!!.run {
                    setImageResource(R.drawable.pack_image_placeholder)
                }
            }
        }

        // The adapter gets its own list copy of the pack's exercises, plus the lifecycle and
        // loop count.
        exerciseAdapter =
            ExerciseAdapter(this@PackActivity, pack.exercises.toList(), lifecycle, pack.loopCount)

        // The layout manager and item animator were already set in onCreate; this only replaces
        // the adapter.
        findViewById<RecyclerView>(R.id.exercisesRecyclerView)!!.apply {
            adapter = exerciseAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pack_details)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        prefs = getSharedPreferences("prefs.xml", MODE_PRIVATE)
        // The extra must be present and a Workout: a missing extra gives null, and the non-null
        // cast then throws.
        pack = intent.getSerializableExtra("pack_extra") as Workout
        presenter = PackPresenter(this, pack)
        // This coroutine is not bound to the activity's lifecycle; onDestroy detaches the
        // presenter's listener instead.
        GlobalScope.launch(Dispatchers.Main) {
            presenter?.load()
        }

        findViewById<RecyclerView>(R.id.exercisesRecyclerView)!!.apply {
            layoutManager = LinearLayoutManager(this@PackActivity, LinearLayoutManager.VERTICAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        window.run {
            // Keep the system bars out of the fade transition
            val fade = Fade().apply {
                excludeTarget(android.R.id.statusBarBackground, true)
                excludeTarget(android.R.id.navigationBarBackground, true)
            }

            enterTransition = fade
            exitTransition = fade
        }

        findViewById<Button>(R.id.startButton)!!.setOnClickListener { startWorkout() }

        findViewById<LinearLayout>(R.id.musicButton)!!.setOnClickListener(ToolbarClickListener(this))
    }

    /**
     * A locked day sends a non-paying user to the premium page instead. Otherwise the workout
     * player starts afresh at the first exercise.
     */
    fun startWorkout() {
        // Only the exact string "true", after trimming, locks the day; a missing extra gives null,
        // so the workout starts.
        if (intent.getStringExtra("itemPremium")?.trim() == "true") {
            startActivity(Intent(this, MainActivity::class.java).putExtra("fromCardView", "fromCardView"))
            return
        }
        // If prefs is still null, the whole edit chain is skipped and nothing is written.
        prefs?.edit()?.putBoolean("walked", true)?.putInt("currentExercisePosition", 0)?.putBoolean("isPlaying", false)
            ?.putBoolean("exerciseExit", true)?.putBoolean("fromBottomSheet", false)?.apply()
        // Same format ExerciseActivity parses: title;%;duration;%;video;%;desc;%;loop, each ended by "|^|".
        val exercises = pack.exercises.joinToString("") {
            // For example, an exercise titled Squat, 30 seconds, video v.mp4, description Hold,
            // loop 2 becomes "Squat;%;30;%;v.mp4;%;Hold;%;2|^|", and each exercise's record is
            // appended directly after the last.
            it.title + ";%;" + it.durationSeconds + ";%;" + it.videoUrl + ";%;" + it.description + ";%;" + it.loopCount + "|^|"
        }
        startActivity(Intent(this, ExerciseActivity::class.java)
            .putExtra("exercises", exercises)
            .putExtra("totalDuration", pack.durationSeconds)
            .putExtra("imageUrl", pack.imageUrl)
            .putExtra("pack_name", intent.getStringExtra("pack_name"))
            .putExtra("exerciseStart", true))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, a load that finishes after destruction would call onLoaded on a dead
        // activity.
        presenter?.listener = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
