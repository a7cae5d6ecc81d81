/*
 * Shows a run of story pages fetched from a service, each with up to three lines of text, a top
 * image and a bottom image, under a segmented progress bar. onCreate checks for a network and
 * calls loadStories, whose StoriesCallback flattens the pages of all stories into parallel lists
 * on the activity, indexed by page, then shows page 0 and starts the progress view. The progress
 * view's listener callbacks onNext and onPrev move currentIndex through those lists, redraw text
 * and images, and call applyStyles to pick font and size from the stored bold flags. Page colours,
 * a page count and image lists are also written to the "prefs.xml" preferences during parsing.
 */
package walking.workout.weightloss.new_you_fragment

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.appcompat.app.AppCompatActivity
import app.home.ApiClient
import app.home.NavigationClickListener
import app.home.StoryService
import app.home.StoryTitleClickListener
import app.home.ToolbarClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jp.shts.android.storiesprogressview.StoriesProgressView
import running.workout.weightloss.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import walking.workout.weightloss.new_you_fragment.model.Base2
import java.util.ArrayList

/**
 * Registered as the StoriesProgressView listener, so the progress view's segment timers drive
 * onNext, onPrev and onComplete; all page data lives in the list fields below, filled by
 * StoriesCallback and read by position.
 */
class PraveenaStoriesActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {
    @JvmField var storiesView: StoriesProgressView? = null
    /**
     * Position of the page on screen within the flattened page lists; it starts at DEFAULT_INDEX
     * and only onNext and onPrev change it.
     */
    var currentIndex: Int = DEFAULT_INDEX
    /**
     * Text colour of the most recent page read by the callback; overwritten on each page and only
     * logged in the shown code.
     */
    var textColor: String? = null
    /**
     * Running total of pages across all stories, for example 4 for two stories of 2 pages each; it
     * stays null when no page arrives, and then the progress view is given no count.
     */
    var storyCount: Int? = null
    var firstTextView: TextView? = null
    var secondTextView : TextView? = null
    var thirdTextView : TextView? = null
    var bottomImageView: ImageView? = null
    var topImageView: ImageView? = null

    var progressBar: ProgressBar? = null



    /**
     * Time of the last ACTION_DOWN on the reverse or skip view, used with minPressDuration to tell
     * a hold from a tap.
     */
    var lastPressTime: Long = 0
    /**
     * Index n of each text list holds page n's line; the bold lists hold the string form of the
     * matching flag, which is compared with "true" later, or " " for a slot the page does not
     * fill.
     */
    var firstTexts = ArrayList<String?>()
    var firstBolds = ArrayList<String?>()

    var secondTexts = ArrayList<String?>()
    var secondBolds = ArrayList<String?>()
    var thirdTexts = ArrayList<String?>()
    var thirdBolds = ArrayList<String?>()

    /**
     * A null is added when a page has no image URL, so these lists stay in step with the text lists.
     */
    var topImages = ArrayList<String?>()
    var bottomImages = ArrayList<String?>()

    /**
     * Hold length in milliseconds above which a touch counts as a hold rather than a tap; see
     * touchListener.
     */
    var minPressDuration: Long = 500


    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Binds the views, then either requests the stories at once or shows an offline dialog; the
     * request key comes from the "dietData" intent extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories_praveena)
        firstTextView = findViewById(R.id.tvStories)
        secondTextView = findViewById(R.id.tvStories2)
        thirdTextView = findViewById(R.id.tvStories3)
        bottomImageView = findViewById(R.id.ivStories)
        progressBar = findViewById(R.id.progressbar)
        topImageView = findViewById(R.id.ivStoriesTop)
        val parent = findViewById<ConstraintLayout>(R.id.parent)
        storiesView = findViewById(R.id.stories)
        val sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
        // Makes the first line bold from the start, keeping its current typeface family, until the
        // callback or applyStyles replaces the typeface.
        firstTextView?.let { it.setTypeface(it.getTypeface(), Typeface.BOLD) }
        val dietData = intent.getStringExtra("dietData")
        var isConnected = false

        val no_citi_tit = getString(R.string.no_connection)
        val no_pers_msz = getString(R.string.no_internet)
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Tries Wi-Fi, then mobile data, then whichever network is active; any one of them being
        // connected counts as online.
        var networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo != null && networkInfo.isConnected) {
            isConnected = true
        } else {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (networkInfo != null && networkInfo.isConnected) {
                isConnected = true
            } else {
                networkInfo = connectivityManager.getActiveNetworkInfo()
                if (networkInfo != null && networkInfo.isConnected) {
                    isConnected = true
                }
            }
        }

        if (isConnected) {
            loadStories(dietData)
        } else {
            try {
                // No request is made on this path; the retry button gets a listener built from
                // this activity and dietData, and if the dialog cannot be shown the error is only
                // logged.
                val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
                alertDialog.setTitle(no_citi_tit)
                alertDialog.setMessage(no_pers_msz)
                alertDialog.setButton(this.getString(R.string.retry), StoryTitleClickListener(this, dietData))
                alertDialog.show()
            } catch (e: java.lang.Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + e.message)
            }
        }

        sharedPreferences.getString("textColor", "")
        // Registered before any response arrives, so the progress view reports to this activity as
        // soon as startStories runs.
        storiesView?.setStoriesListener(this)


        // bind reverse view
        try {
            // The !! throws when a view id is absent; the empty catch then skips every binding
            // after it, so a missing reverse view also leaves skip unbound.
            val reverse: View = findViewById<View>(R.id.reverse)!!
            reverse.setOnClickListener(ToolbarClickListener(this))
            // Both views share touchListener, so holding either one pauses the progress bar, while
            // the click listener fires only on a short tap.
            reverse.setOnTouchListener(touchListener)

            // bind skip view
            val skip: View = findViewById<View>(R.id.skip)!!
            skip.setOnClickListener(NavigationClickListener(this))
            skip.setOnTouchListener(touchListener)
        } catch (ignored: java.lang.Exception) {
        }
    }


    // The retry button of the offline dialog: loads the stories for that name again
    fun onDialogClick(dietData: String?) {
        loadStories(dietData)
    }

    /**
     * Builds and enqueues the stories request; the result arrives later in StoriesCallback, which
     * hides the progress bar shown here. When dietData is null no call is built, enqueue is
     * skipped and neither callback runs.
     */
    fun loadStories(dietData: String?) {
        // Root layout handed to the callback, which sets its background colour.
        val parent = findViewById<ConstraintLayout>(R.id.parent)
        progressBar?.visibility = View.VISIBLE

        val sharedPreferences =
            getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
        val appname = packageName
        // Falls back to "en" when no language is stored; the callback uses this value to choose
        // font sizes for the first page.
        val lang =
            getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en")

        var call: Call<Base2?>? = null
        if (dietData != null) {
            val service: StoryService? = ApiClient.retrofit?.create(StoryService::class.java)
            // The request carries dietData, the fixed type "story", this app's package name and
            // the language.
            call = service?.getStories(dietData, "story", appname, lang!!)
        }
        // Retrofit runs the call off the main thread and, on Android, delivers the callback on the
        // main thread, which lets StoriesCallback touch views directly.
        call?.enqueue(StoriesCallback(sharedPreferences,this,parent, lang))
    }

    /**
     * Holds the activity, its root layout and the language for one request. It appends straight
     * into the activity's lists without clearing them, so a second loadStories adds its pages
     * after those already loaded.
     */
    class StoriesCallback(
        val prefs: SharedPreferences, val activity: PraveenaStoriesActivity,
        val layout: ConstraintLayout?, val lang: String?): Callback<Base2?> {
        /**
         * On success, walks story i and page j in order, appending one entry per page to each
         * image list and, for pages with one to three texts, one to each text and bold list; the
         * flat index therefore runs over story 0's pages first and continues with story 1.
         */
        override fun onResponse(call: Call<Base2?>, response: Response<Base2?>) {
            // Check if the request was successful
            if (response.isSuccessful()) {
                // Get the response body
                val data: Base2? = response.body()
                val stories_size = data?.home?.stories?.size
                var totalPages = 0
                for(i in 0 until stories_size!!) {
                    val pages_size = data?.home?.stories?.get(i)?.pages?.size
                    for (j in 0 until pages_size!!) {
                        // The colour and count keys are overwritten on every page, so after the
                        // loops the prefs hold the last page's values. storyCount counts the pages
                        // of all stories, so stories of 3 and 2 pages give 5.
                        val editor = prefs.edit()
                        // Process the response body
                        val topImageUrl = data?.home?.stories?.get(i)?.pages?.get(j)?.topImageUrl
                        if (topImageUrl != null) {
                            activity.topImages.add(topImageUrl)

                        } else {
                            activity.topImages.add(null)
                        }
                        val bottomImageUrl = data?.home?.stories?.get(i)?.pages?.get(j)?.bottomImageUrl
                        if (bottomImageUrl != null) {
                            activity.bottomImages.add(bottomImageUrl)
                        } else {
                            activity.bottomImages.add(null)
                        }
                        val backgroundColor = data?.home?.stories?.get(i)?.pages?.get(j)?.backgroundColor
                        activity.textColor = data?.home?.stories?.get(i)?.pages?.get(j)?.textColor
                        Log.d("textColor1", activity.textColor.toString())
                        // Each apply writes this editor's pending value to disk asynchronously,
                        // but the in-memory value is visible to getString at once, which the reads
                        // of "topImages" and "backgroundColor" further down rely on.
                        editor.putString("backgroundColor", backgroundColor).apply()
                        editor.putString("textColor", activity.textColor).apply()
                        totalPages++
                        activity.storyCount = totalPages
                        // Unlike storyCount, this is the page count of the story being walked
                        // alone, so a story of 3 pages stores 3 on each of its pages.
                        editor.putInt("count", pages_size).apply()
                        val count = data!!.home!!.stories!![i]!!.pages!![j]!!.texts!!.size
                        // A one-text page fills the second and third slots with " ", so all six
                        // text and bold lists still gain one entry for the page.
                        if (count == 1) {
                            val text = data!!.home!!.stories!![i]!!.pages!![j]!!.texts!![0]!!.text
                            val bold = data!!.home!!.stories!![i]!!.pages!![j]!!.texts!![0]!!.bold.toString()

                            activity.firstTexts.add(text)
                            activity.secondTexts.add(" ")
                            activity.thirdTexts.add(" ")

                            activity.firstBolds.add(bold)
                            activity.secondBolds.add(" ")
                            activity.thirdBolds.add(" ")
                        }
                        // With two texts a null text becomes " ", and the third line and its flag
                        // get the " " placeholder.
                        if (count == 2) {
                            val text = data?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text
                            val bold = data?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold.toString()
                            val secondText = data?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.text

                            val secondBold = data?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.bold.toString()
                            if (text != null) {
                                activity.firstTexts.add(text)
                            } else {
                                activity.firstTexts.add(" ")
                            }
                            if (secondText != null) {
                                activity.secondTexts.add(secondText)
                            } else {
                                activity.secondTexts.add(" ")
                            }
                            activity.thirdTexts.add(" ")

                            activity.firstBolds.add(bold)
                            activity.secondBolds.add(secondBold)
                            activity.thirdBolds.add(" ")
                        }
                        // With three texts each null text becomes " ", and all three bold flags
                        // come from the page.
                        if (count == 3) {
                            val text = data?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text
                            val secondText = data?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.text
                            val thirdText = data?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(2)?.text

                            val bold = data?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold.toString()
                            val secondBold = data?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.bold.toString()
                            val thirdBold = data?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(2)?.bold.toString()

                            if (text != null) {
                                activity.firstTexts.add(text)
                            } else {
                                activity.firstTexts.add(" ")
                            }
                            if (secondText != null) {
                                activity.secondTexts.add(secondText)
                            } else {
                                activity.secondTexts.add(" ")
                            }
                            if (thirdText != null) {
                                activity.thirdTexts.add(thirdText)
                            } else {
                                activity.thirdTexts.add(" ")
                            }



                            activity.firstBolds.add(bold)
                            activity.secondBolds.add(secondBold)
                            activity.thirdBolds.add(thirdBold)


                            // Only three-text pages write these keys; each write stores as JSON
                            // arrays the image lists collected so far, this page included.
                            val gson = Gson()
                            val bottomJson = gson.toJson(activity.bottomImages)
                            editor.putString("bottomImages", bottomJson).apply()

                            val topJson = gson.toJson(activity.topImages)
                            editor.putString("topImages", topJson).apply()



                            val topImagesJson = prefs.getString("topImages", "")
                            val bottomImagesJson = prefs.getString("bottomImages", "")

                            // TypeToken keeps the generic ArrayList<String?> type at runtime so
                            // Gson can rebuild the lists from the JSON.
                            val type = object : TypeToken<ArrayList<String?>?>() {}.getType()

                            val parsedTopImages: ArrayList<String?> = gson.fromJson(topImagesJson, type)
                            val parsedBottomImages: ArrayList<String?> = gson.fromJson(bottomImagesJson, type)
                        }
                    }
                }

            }
            // This block runs whether or not the response succeeded. If any list is empty the [0]
            // lookups throw, and the catch skips the rest of the setup and says so, as onFailure does.
            try {
                activity.progressBar?.visibility = View.GONE
                Log.d("textColor1", activity.textColor.toString())
                // All three lines get one fixed colour here, and applyStyles applies the same
                // value on every page change.
                activity.secondTextView?.setTextColor(Color.parseColor("#364e5f"))
                activity.thirdTextView?.setTextColor(Color.parseColor("#364e5f"))
                activity.firstTextView?.setTextColor(Color.parseColor("#364e5f"))


                activity.firstTextView?.text = activity.firstTexts[0]
                activity.secondTextView?.text = activity.secondTexts[0]
                activity.thirdTextView?.text = activity.thirdTexts[0]


                // Each pass targets the same view, and Glide cancels a view's earlier request when
                // a new one targets it, so these loops do not decide which image stays on screen.
                for (i in 0 until activity.bottomImages.size) {
                    activity.bottomImageView?.let {
                        Glide.with(activity.applicationContext)
                            .load(activity.bottomImages[i])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .centerCrop()
                            .into(it)
                    }
                }

                for (i in 0 until activity.topImages.size) {
                    activity.topImageView?.let {
                        Glide.with(activity.applicationContext)
                            .load(activity.topImages[i])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .centerCrop()
                            .into(it)
                    }
                }

                // These index-0 loads are issued last, so page 0's images are the ones the views
                // show when the progress view starts.
                activity.bottomImageView?.let {
                    Glide.with(activity.applicationContext)
                        .load(activity.bottomImages[0])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .centerCrop()
                        .into(it)
                }
                activity.topImageView?.let {
                    Glide.with(activity.applicationContext)
                        .load(activity.topImages[0])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .centerCrop()
                        .into(it)
                }

                // This is the background colour of the last page processed, as stored above. A
                // missing or malformed value leaves the layout's own background.
                val backgroundColor = prefs.getString("backgroundColor", "")
                try {
                    layout?.setBackgroundColor(Color.parseColor(backgroundColor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // Copied into a local so Kotlin can smart-cast the mutable nullable property to
                // Int.
                val storyCount = activity.storyCount
                if (storyCount != null) {
                    // The count must be set before startStories, which begins at segment 0; with
                    // 5000 ms per segment, 5 pages run 25 seconds if nobody touches the screen.
                    activity.storiesView?.setStoriesCount(storyCount)
                }


                activity.storiesView?.setStoryDuration(5000L)
                activity.storiesView?.startStories(0)

                // For the first page, a "true" flag selects googlesans at 30 sp and anything else
                // googlesans_medium at 23 sp; other languages use 28 and 20 sp, matching
                // applyStyles.
                if (lang == "en") {
                    if (activity.firstBolds[0] == "true") {
                        activity.firstTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans)
                        activity.firstTextView?.textSize = 30F
                    } else {
                        activity.firstTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans_medium)
                        activity.firstTextView?.textSize = 23F
                    }
                    if (activity.secondBolds[0] == "true") {
                        activity.secondTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans)
                        activity.secondTextView?.textSize = 30F
                    } else {
                        activity.secondTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans_medium)
                        activity.secondTextView?.textSize = 23F
                    }
                    if (activity.thirdBolds[0] == "true") {
                        activity.thirdTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans)
                        activity.thirdTextView?.textSize = 30F
                    } else {
                        activity.thirdTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans_medium)
                        activity.thirdTextView?.textSize = 23F
                    }
                } else {
                    // On a first load currentIndex is still 0, so this branch styles the same page
                    // that the English branch does.
                    if (activity.firstBolds[activity.currentIndex] == "true") {
                        activity.firstTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans)
                        activity.firstTextView?.textSize = 28F
                    } else {
                        activity.firstTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans_medium)
                        activity.firstTextView?.textSize = 20F
                    }
                    if (activity.secondBolds[activity.currentIndex] == "true") {
                        activity.secondTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans)
                        activity.secondTextView?.textSize = 28F
                    } else {
                        activity.secondTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans_medium)
                        activity.secondTextView?.textSize = 20F
                    }
                    if (activity.thirdBolds[activity.currentIndex] == "true") {
                        activity.thirdTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans)
                        activity.thirdTextView?.textSize = 28F
                    } else {
                        activity.thirdTextView?.typeface = ResourcesCompat.getFont(
                            activity.applicationContext, R.font.googlesans_medium)
                        activity.thirdTextView?.textSize = 20F
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show()
            }

        }

        /**
         * A failed request is logged, the progress bar is hidden and a no-internet message is
         * shown. No page is shown.
         */
        override fun onFailure(call: Call<Base2?>, t: Throwable) {
            Log.d("TAG", t.message.toString())
            activity.progressBar?.visibility = View.GONE
            Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show()


        }
    }

    // Touch Event Listener
    val touchListener: View.OnTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastPressTime = System.currentTimeMillis()
                    storiesView!!.pause()
                    return false
                }

                MotionEvent.ACTION_UP -> {
                    val now = System.currentTimeMillis()
                    storiesView!!.resume()
                    // Consuming the lift after a long hold stops the click: a hold of 800 ms gives
                    // 500 < 800, so true and no click; a 200 ms tap returns false and the click
                    // listener runs.
                    return minPressDuration < now - lastPressTime
                }
            }
            // Other actions, such as moves, are passed on to the view's own handling.
            return false
        }
    }


    // Shows the next story page
    override fun onNext() {
        try {
            val sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
            firstTextView?.text = firstTexts[++currentIndex]
            secondTextView?.text = secondTexts[currentIndex]
            thirdTextView?.text = thirdTexts[currentIndex]

            bottomImageView?.let {
                // Glide.with(activity) ties these requests to this activity's lifecycle, unlike
                // the application-context loads in the callback.
                Glide.with(this@PraveenaStoriesActivity)
                    .load(bottomImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .into(it)
            }

            topImageView?.let {
                Glide.with(this@PraveenaStoriesActivity)
                    .load(topImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .into(it)
            }
            // Runs after currentIndex has moved, so the fonts match the page just shown.
            applyStyles()
        } catch (ignored: java.lang.Exception) {
        }
    }


    // Shows the previous story page
    override fun onPrev() {
        if ((currentIndex - 1) < 0) return
        try {
            val sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
            firstTextView?.text = firstTexts[--currentIndex]
            secondTextView?.text = secondTexts[currentIndex]
            thirdTextView?.text = thirdTexts[currentIndex]


            sharedPreferences.getString("topImages", "")
            sharedPreferences.getString("bottomImages", "")
            bottomImageView?.let {
                Glide.with(this@PraveenaStoriesActivity)
                    .load(bottomImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .into(it)
            }

            topImageView?.let {
                Glide.with(this@PraveenaStoriesActivity)
                    .load(topImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .into(it)
            }
            applyStyles()
        } catch (ignored: java.lang.Exception) {
        }
    }


    /**
     * Picks font and size for each line from the bold flags at currentIndex and the stored
     * language: "true" picks googlesans, and anything else, " " placeholders included, picks
     * googlesans_medium. English uses 30 or 23 sp, other languages 28 or 20 sp. An index error
     * reaches the caller's catch.
     */
    private fun applyStyles() {
        val sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
        val lang = sharedPreferences.getString("lang", "en")
        if (lang == "en") {
            if (firstBolds[currentIndex] == "true") {
                firstTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans)
                firstTextView?.textSize = 30F
            } else {
                firstTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans_medium)
                firstTextView?.textSize = 23F
            }
            if (secondBolds[currentIndex] == "true") {
                secondTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans)
                secondTextView?.textSize = 30F
            } else {
                secondTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans_medium)
                secondTextView?.textSize = 23F
            }
            if (thirdBolds[currentIndex] == "true") {
                thirdTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans)
                thirdTextView?.textSize = 30F
            } else {
                thirdTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans_medium)
                thirdTextView?.textSize = 23F
            }
        } else {
            if (firstBolds[currentIndex] == "true") {
                firstTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans)
                firstTextView?.textSize = 28F
            } else {
                firstTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans_medium)
                firstTextView?.textSize = 20F
            }
            if (secondBolds[currentIndex] == "true") {
                secondTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans)
                secondTextView?.textSize = 28F
            } else {
                secondTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans_medium)
                secondTextView?.textSize = 20F
            }
            if (thirdBolds[currentIndex] == "true") {
                thirdTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans)
                thirdTextView?.textSize = 28F
            } else {
                thirdTextView?.typeface =  ResourcesCompat.getFont(
                    this, R.font.googlesans_medium)
                thirdTextView?.textSize = 20F
            }
        }

        // Colour is reset on each page change to the same fixed value used when the first page is
        // shown.
        firstTextView?.setTextColor(Color.parseColor("#364e5f"))
        thirdTextView?.setTextColor(Color.parseColor("#364e5f"))
        secondTextView?.setTextColor(Color.parseColor("#364e5f"))
    }

    // All stories have been shown
    override fun onComplete() {
        onBackPressedDispatcher.onBackPressed()
    }


    override fun onDestroy() {
        // Stop and release the animation of every progress bar
        val view = storiesView!!
        view.destroy()
        super.onDestroy()
    }
}
