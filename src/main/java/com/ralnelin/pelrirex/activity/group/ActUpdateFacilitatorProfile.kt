/*
 * Shows a facilitator's profile fetched from the server, lets the user edit it, and posts the
 * edits back. Screen labels, the toolbar title and the save menu title come from the local Db in
 * the stored language. onCreate loads the facilitator's groups from the Db first, then requests
 * the profile; the success callback fills the fields with it, the local group count and the
 * facilitator ID. Saving from the menu item or saveProfileData builds a Profile from the fields
 * and posts it, closing the screen on success. showLoader and hideLoader bracket every request, so
 * the buttons stay disabled while one is in flight.
 */
package com.ralnelin.pelrirex.activity.group

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.self_help_group_velnorel_one_hen.R
import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.model.Group
import com.ralnelin.pelrirex.data.model.Profile
import com.ralnelin.pelrirex.util.FacilitatorId
import com.ralnelin.pelrirex.util.core.hide
import com.ralnelin.pelrirex.util.core.show
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.act_updatefacilitatorprofile.*
import retrofit2.HttpException

class ActUpdateFacilitatorProfile : AppCompatActivity() {

    /**
     * Set from the stored info row by initActionBar before anything reads it, and set again by
     * configureUI and onCreateOptionsMenu.
     */
    private lateinit var curLanguage: String
    private var progress: ProgressBar? = null
    /**
     * Starts empty and is filled only by loadFacilitatorGroups; getProfileSuccess shows its size
     * as the group count.
     */
    private var facilitatorGroups: List<Group> = ArrayList()
    private var updating = false
    private var updatedGroup: Group? = null
    /**
     * Holds the last profile returned by getFacilitator, assigned just before the success callback
     * runs.
     */
    private var facilitatorProfileData: Profile? = null
    private var successMessage: String? = null
    private var group_no: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_updatefacilitatorprofile)
        initActionBar()
        // Runs before the profile request so facilitatorGroups is already filled when
        // getProfileSuccess counts it.
        loadFacilitatorGroups()

        val facID = FacilitatorId.getFacID(this)
        getProfile(facID, this::getProfileSuccess, this::errorProfile)
        configureUI()
    }

    private fun configureUI(){
        val db = Db(applicationContext)
        val info = db.info.get()
        // The `!!` throws if the Db has no info row, so this screen needs that row to exist.
        curLanguage = info!!.language

        // Each label takes two lookups: a menu code such as "170" gives a title number, and that
        // number plus the language gives the text.
        var menuNo = db.menu.getTitleNo("170")
        var title = db.title_lang.getTitle(menuNo, curLanguage)
        input_layout_name.hint = title

        menuNo = db.menu.getTitleNo("171")
        title = db.title_lang.getTitle(menuNo, curLanguage)
        input_layout_location.hint = title

        menuNo = db.menu.getTitleNo("172")
        title = db.title_lang.getTitle(menuNo, curLanguage)
        input_layout_email.hint = title

        menuNo = db.menu.getTitleNo("173")
        title = db.title_lang.getTitle(menuNo, curLanguage)
        input_layout_phone.hint = title

        menuNo = db.menu.getTitleNo("174")
        title = db.title_lang.getTitle(menuNo, curLanguage)
        input_layout_groups.hint = title

        menuNo = db.menu.getTitleNo("175")
        title = db.title_lang.getTitle(menuNo, curLanguage)
        input_layout_imei.hint = title

        menuNo = db.menu.getTitleNo("176")
        title = db.title_lang.getTitle(menuNo, curLanguage)
        btnSaveMeeting.setText(title)

        menuNo = db.menu.getTitleNo("70")
        title = db.title_lang.getTitle(menuNo, curLanguage)
        btnCancel.text = title

    }



      private fun initActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        this.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_back)

        val db = Db(applicationContext)
        val info = db.info.get()
        curLanguage = info!!.language
        var menuNo = db.menu.getTitleNo("10")
        var title = db.title_lang.getTitle(menuNo, curLanguage)
        this.supportActionBar?.setTitle(title)
        db.close()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_act_updateprofile, menu)
        // Assumes the menu resource declares at least one item; index 0 receives the localized
        // save title.
        var menuItem: MenuItem = menu.getItem(0)
        var db = Db(applicationContext)
        var info = db.info.get()
        curLanguage = info!!.language
        // The span runs from 0 to s.length, so the whole title is gray.
        val s: Spannable = SpannableString(db.title_lang.getTitle(db.menu.getTitleNo("11"), curLanguage))
        s.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorGray)),
            0,
            s.length,
            0
        ) // Change color
        menuItem.title = s

        db.close()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            // Hides the keyboard, then sends whatever the fields hold right now.
            R.id.menu_save -> {
                hideKeyBoard()
                 sendProfile(getProfile(),  this::sendProfileSuccess, this::sendProfileError)
                return true
            }
            else -> false
        }
    }

    private fun hideKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_IMPLICIT)
        if (imm != null) {
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }

    }

    private fun errorProfile(s: String?) {
        hideLoader()
        Toast.makeText(this,s, Toast.LENGTH_SHORT).show()
    }

    private fun getProfileSuccess(p: Profile?) {
        hideLoader()
        val facID = FacilitatorId.getFacID(this)
        // For example, three groups stored for this facilitator show as "3" in the groups field.
        val nGroups = facilitatorGroups.size
        setInputFieldData(p, nGroups, facID)
    }

    /**
     * Each profile field is set through `p?.`, so a null profile sets null text; the IMEI field
     * shows the facilitator ID, not profile data.
     */
    private fun setInputFieldData(p: Profile?, nGroups: Int, facID: String?) {
        // set data into the input fields

        inpName.setText(p?.name)
        inpLocation.setText(p?.location)
        inpEmail.setText(p?.email)
        inpPhone.setText(p?.phone)

        inpGroups.setText(nGroups.toString())

        inpIMEI.setText(facID)

    }

    /**
     * Calls showLoader up front; every path then ends in success or error, and both callbacks
     * passed here call hideLoader.
     */
    private fun sendProfile(profile: Profile, success: () -> Unit, error: (String) -> Unit) {
        showLoader()

           val apiService = RetrofitClient.getClientWithConverter().create(AppEndPoints::class.java)

           // Posts only id, name, email, phone and location; the other values built by
           // getProfile() are not sent.
           apiService.postFacilitator(profile.id, profile.name, profile.email, profile.phone, profile.location)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(
                   { result ->
                       if (result.success == true) {
                           success()
                       } else {
                           // Under RxJava 2's lambda subscribe, an exception thrown in onNext is
                           // routed to the error handler below, so an unsuccessful result shows
                           // the same save-failure message as a network error.
                           throw Exception()
                       }
                   },
                   { throwable ->
                       when (throwable) {
                           is HttpException -> {
                               val responseBody = throwable.response()!!.errorBody()
                               // Every failure, HTTP or not, reaches the user as one fixed
                               // message.
                               error("Unable to save profile information")
                           }
                           else -> error("Unable to save profile information")
                       }
                   }
               )
    }


    /**
     * subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) brings both
     * callbacks back so they can touch views.
     */
    private fun getProfile(facID: String, success: (Profile?) -> Unit, error: (String) -> Unit) {
        showLoader()

        val apiService = RetrofitClient.getClientWithConverter().create(AppEndPoints::class.java)

        apiService.getFacilitator(facID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->

                    facilitatorProfileData = result
                    // Passes the stored value on, so the field and the callback argument always
                    // match.
                    success(facilitatorProfileData)


                },
                { throwable ->
                    when (throwable) {
                        is HttpException -> {
                            val responseBody = throwable.response()!!.errorBody()
                            error("Unable to retrieve profile information")
                        }
                        else -> error("Unable to retrieve profile information")
                    }
                }
            )


    }



    private fun loadFacilitatorGroups() {
        val db = Db(this)

        // The group list is filtered by the facilitator number from the info row; the `!!` fails
        // if that row is missing.
        val facilitatorNo = db.info.get()!!.facilitatorNo
        facilitatorGroups = db.group.getAllFacilitator(facilitatorNo)

        db.close()
    }

    private fun disableButtons() {
        val btnSaveMeeting = this.findViewById<AppCompatButton>(R.id.btnSaveMeeting)
        btnSaveMeeting.isEnabled = false

        val btnCancel = this.findViewById<AppCompatButton>(R.id.btnCancel)
        btnCancel.isEnabled = false

    }

    private fun enableButtons() {
        val btnSaveMeeting = this.findViewById<AppCompatButton>(R.id.btnSaveMeeting)
        btnSaveMeeting.isEnabled = true

        val btnCancel = this.findViewById<AppCompatButton>(R.id.btnCancel)
        btnCancel.isEnabled = true

    }

    /**
     * Disables Save and Cancel while the progress bar shows, so no second request can start until
     * hideLoader runs.
     */
    private fun showLoader() {
        val progressBar = this.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.show()
        disableButtons()
    }

    private fun hideLoader() {
        val progressBar = this.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.hide()
        enableButtons()
    }

    /**
     * Follows the same path as the menu's save item: it builds the profile from the fields and
     * posts it.
     */
    fun saveProfileData(view: View) {
        disableButtons()
        sendProfile(getProfile(), this::sendProfileSuccess, this::sendProfileError)

    }

    private fun sendProfileError(s: String) {
        hideLoader()
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show()
    }

    /**
     * hideLoader re-enables the buttons before finish closes the screen.
     */
    private fun sendProfileSuccess() {
        hideLoader()
        finish()
    }

    /**
     * Unlike the three-argument getProfile, this only reads the input fields and makes no request.
     * The fields are read in a different order from the constructor's positional order below, so
     * the argument order is what decides which value goes where.
     */
    private fun getProfile(): Profile {
        val facID = FacilitatorId.getFacID(this)

        val name = inpName.text.toString()
        val location = inpLocation.text.toString()
        val phone = inpPhone.text.toString()
        val email = inpEmail.text.toString()

        // Milliseconds since the epoch at build time.
        val lastModUT = System.currentTimeMillis()

        return Profile( facID, name, location, 0L, lastModUT, email, phone )



    }

    /**
     * Leaves without saving; nothing typed is kept.
     */
    fun cancelEdit(view: View) {
        finish()

    }

}
