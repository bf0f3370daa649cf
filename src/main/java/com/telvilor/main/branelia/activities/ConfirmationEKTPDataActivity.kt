/*
 * Collects and confirms a person's identity and address details in a Compose form, then hands them
 * to RegisterProfileViewModel for submission. onCreate sets the content, subscribes to the view
 * model's success and error events, and then starts the profile and city loads. ConfirmationScreen
 * turns the view model's LiveData into Compose state and passes plain values down to FormContent
 * and its two pickers. Every edit goes straight back to the view model through a setter, and the
 * resulting LiveData change recomposes the form. One string, validationMessage, holds the current
 * error key, and each field compares itself against that key to decide on red styling and its
 * message.
 */
package com.telvilor.main.branelia.activities

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import app.ui.button.GradientButton
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import loading.LoadingDialog
import model.City
import model.Village
import org.koin.android.ext.android.inject
import branelia.viewmodel.RegisterProfileViewModel

/**
 * Hosts the confirmation form. The activity owns the view model, and the composables below read
 * from and write to that one instance.
 */
class ConfirmationEKTPDataActivity : BaseActivity() {
    /**
     * Koin resolves this lazily on first access. onCreate passes it into ConfirmationScreen, and
     * FormContent and the pickers also call it directly, so both routes reach the same object.
     */
    private val viewModel: RegisterProfileViewModel by inject()

    /**
     * Only this composable observes LiveData. The composables below it receive plain values, so a
     * LiveData change recomposes from here downward.
     */
    @Composable
    fun ConfirmationScreen(vm: RegisterProfileViewModel) {
        // Each observeAsState without an initial value yields null until the LiveData first emits,
        // which is why every FormContent parameter is nullable.
        val nullableNumber = vm.idNumber.observeAsState()
        val nullableName = vm.name.observeAsState()
        val nullableBirthPlace = vm.placeOfBirth.observeAsState()
        val nullableDoB = vm.dob.observeAsState()
        val nullableSex = vm.sex.observeAsState()
        val nullableJob = vm.job.observeAsState()
        val nullableNationality = vm.nationality.observeAsState()
        val nullableCity = vm.city.observeAsState()
        val nullableDistrict = vm.village.observeAsState()
        val nullableZipCode = vm.zipCode.observeAsState()
        val nullableAddress = vm.address.observeAsState()
        val nullableMotherName = vm.mother.observeAsState()
        // This flag has a false default, so LoadingDialog gets a Boolean even before the first
        // emission.
        val nullableLoading = vm.loading.observeAsState(false)
        // This is a single key such as "id", "idFormat", "zipcode" or "mother", so at most one
        // field is flagged at a time. Null flags none, because String?.equals returns false for a
        // null receiver compared with a non-null key.
        val nullableErrorField = vm.validationMessage.observeAsState()
        val nullableCityList = vm.cities.observeAsState()
        val nullableResidenceList = vm.villages.observeAsState()
        val nullableLoadingCity = vm.loadingCities.observeAsState()
        val nullableLoadingResidence = vm.loadingVillages.observeAsState()
        // The top bar's back icon calls onBackPressed, so it behaves like the system back action.
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = {
                        Text("Formulir Tunai")
                    },
                    navigationIcon = {
                        IconButton(onClick = {
                            onBackPressed()
                        }) {
                            Icon(
                                painter = painterResource(id = R.drawable.baseline_chevron_left_24),
                                contentDescription = "Kembali"
                            )
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // The two picker loading flags have no default in observeAsState, so they fall back to
            // false here. For example, a null loadingCities renders the city field rather than a
            // spinner.
            FormContent(
                number = nullableNumber.value,
                name = nullableName.value,
                birthPlace = nullableBirthPlace.value,
                dob = nullableDoB.value,
                sex = nullableSex.value,
                job = nullableJob.value,
                nationality = nullableNationality.value,
                city = nullableCity.value,
                village = nullableDistrict.value,
                zipCode = nullableZipCode.value,
                address = nullableAddress.value,
                mother = nullableMotherName.value,
                title = nullableErrorField.value,
                cities = nullableCityList.value,
                villages = nullableResidenceList.value,
                isCityLoading = nullableLoadingCity.value ?: false,
                isVillageLoading = nullableLoadingResidence.value ?: false
            )
        }
        // This is composed after the Scaffold and is driven only by the overall loading flag, not
        // by the city or village loading flags.
        LoadingDialog(isLoading = nullableLoading.value)
    }

    /**
     * Renders the whole scrolling form from the values passed in. Edits are not kept locally; each
     * onValueChange calls a view-model setter and the new value comes back through
     * ConfirmationScreen. The title parameter is the error key. A field matching it turns red,
     * drops its bottom padding to 0.dp and shows a red message, and that message's 16.dp bottom
     * padding restores the gap.
     */
    @Composable
    fun FormContent(
        number: String?,
        name: String?,
        birthPlace: String?,
        dob: String?,
        sex: String?,
        job: String?,
        nationality: String?,
        city: City?,
        village: Village?,
        zipCode: String?,
        address: String?,
        mother: String?,
        title: String?,
        cities: ArrayList<City>?,
        villages: ArrayList<Village>?,
        isCityLoading: Boolean,
        isVillageLoading: Boolean
    ) {
        // Taken once per composition and used by the Done keyboard actions to dismiss the
        // keyboard.
        val focusManager = LocalFocusManager.current
        // verticalScroll comes before padding, so the padding sits inside the scrolling content
        // and scrolls with it instead of framing a fixed viewport.
        val sectionModifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = 10.dp,
                bottom = 16.dp
            )
        Column(modifier = sectionModifier) {
            // This Color overload takes Int channels in 0–255, so alpha 16 gives only a faint tint
            // behind the notice.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(red = 7, green = 126, blue = 135, alpha = 16))
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .clickable { }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_notice_orange),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 16.dp)
                )

                Text(text = "Pastikan isian data sesuai dengan data eKTP Anda.", fontSize = 12.sp, color = Color(0xFF077E86))
            }

            Text(text = "Data eKTP", color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 8.dp))
            Text(text = "Data Diri", color = Color.Black, fontSize = 14.sp, modifier = Modifier.padding(vertical = 8.dp))

            // take(16) caps the length, so pasting 20 characters stores only the first 16. It does
            // not filter characters; the Number keyboard only affects which keys are offered. Both
            // "id" and "idFormat" put this field into its error state.
            OutlinedTextField(
                value = number ?: "",
                onValueChange = { input ->
                    viewModel.setIdNumber(input.take(16))
                },
                label = { Text("No Identitas") },
                modifier = Modifier
                    .padding(
                        bottom = if(title.equals("id") || title.equals("idFormat")) 0.dp else 16.dp
                    )
                    .fillMaxWidth(),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xFF077E86),
                    focusedBorderColor = if(title.equals("id") || title.equals("idFormat")) Color.Red else Color(0xFF077E86),
                    unfocusedBorderColor = if(title.equals("id") || title.equals("idFormat")) Color.Red else Color(0xFFC4C4C4),
                    focusedLabelColor = if(title.equals("id") || title.equals("idFormat")) Color.Red else Color(0xFF077E86),
                    unfocusedLabelColor = if(title.equals("id") || title.equals("idFormat")) Color.Red else Color(0xFFC4C4C4)
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                maxLines = 1,
                trailingIcon = {
                    Row {
                        Icon(painter = painterResource(id = R.drawable.baseline_fact_check_24), contentDescription = "")
                    }
                }
            )

            // The two ID keys share the red field styling but show different messages, and only
            // one can be active because title is a single string.
            if(title.equals("id")){
                Text(
                    text = "Masukkan nomor eKTP Anda",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }
            if(title.equals("idFormat")){
                Text(
                    text = "No eKTP harus 16 digit",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }

            // This field follows the same pattern as the ID field, driven by the "name" key, but
            // stores input without trimming or capping it.
            OutlinedTextField(
                value = name ?: "",
                onValueChange = { viewModel.setName(it) },
                label = { Text("Nama Sesuai Identitas") },
                modifier = Modifier
                    .padding(
                        bottom = if(title.equals("name")) 0.dp else 16.dp
                    )
                    .fillMaxWidth(),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xFF077E86),
                    focusedBorderColor = if(title.equals("name")) Color.Red else Color(0xFF077E86),
                    unfocusedBorderColor = if(title.equals("name")) Color.Red else Color(0xFFC4C4C4),
                    focusedLabelColor = if(title.equals("name")) Color.Red else Color(0xFF077E86),
                    unfocusedLabelColor = if(title.equals("name")) Color.Red else Color(0xFFC4C4C4)
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                maxLines = 1,
                trailingIcon = {
                    Row {
                        Icon(painter = painterResource(id = R.drawable.baseline_person_24), contentDescription = "")
                    }
                }
            )

            if(title.equals("name")){
                Text(
                    text = "Masukkan Nama Sesuai Kartu Identitas Anda.",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }

            // This is flagged by the "birthPlace" key. It uses the same location icon as the
            // address field further down.
            OutlinedTextField(
                value = birthPlace ?: "",
                onValueChange = { viewModel.setPlaceOfBirth(it) },
                label = { Text("Tempat Lahir") },
                modifier = Modifier
                    .padding(
                        bottom = if(title.equals("birthPlace")) 0.dp else 16.dp
                    )
                    .fillMaxWidth(),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xFF077E86),
                    focusedBorderColor = if(title.equals("birthPlace")) Color.Red else Color(0xFF077E86),
                    unfocusedBorderColor = if(title.equals("birthPlace")) Color.Red else Color(0xFFC4C4C4),
                    focusedLabelColor = if(title.equals("birthPlace")) Color.Red else Color(0xFF077E86),
                    unfocusedLabelColor = if(title.equals("birthPlace")) Color.Red else Color(0xFFC4C4C4)
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                maxLines = 1,
                trailingIcon = {
                    Row {
                        Icon(painter = painterResource(id = R.drawable.baseline_location_on_24), contentDescription = "")
                    }
                }
            )

            if(title.equals("birthPlace")){
                Text(
                    text = "Masukkan tempat lahir Anda.",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }

            // The field is disabled, so it only displays dob as held by the view model and accepts
            // no typing. The "dob" key changes only its padding and adds the message below,
            // because its colours are not keyed on title.
            OutlinedTextField(
                value = dob ?: "",
                onValueChange = { viewModel.setDob(it) },
                label = { Text("Tanggal Lahir") },
                enabled = false,
                modifier = Modifier
                    .padding(
                        bottom = if(title.equals("dob")) 0.dp else 16.dp
                    )
                    .fillMaxWidth(),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = Color(0xFF077E86),
                    focusedLabelColor = Color(0xFF077E86)
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                maxLines = 1,
                trailingIcon = {
                    Row {
                        Icon(painter = painterResource(id = R.drawable.baseline_school_24), contentDescription = "")
                    }
                }
            )

            if(title.equals("dob")){
                Text(
                    text = "Masukkan tanggal lahir Anda.",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }

            Text(
                text = "Jenis Kelamin",
                fontSize = 14.sp,
                modifier = Modifier.padding(
                    bottom = 10.dp
                )
            )

            // Radio buttons have no outline, so the "sex" error is shown only through the padding
            // swap and the message below.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(bottom = if (title.equals("sex")) 0.dp else 16.dp)
            ) {
                // Selection is an exact match on "M" or "F". A null or any other value leaves both
                // buttons unselected, and a click always writes one of those two codes.
                RadioButton(
                    selected = (sex == "M"),
                    onClick = { viewModel.setSex("M") },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF077E86)
                    )
                )
                Text(text = "Laki-Laki", modifier = Modifier.padding(8.dp), fontSize = 14.sp)
                RadioButton(
                    selected = (sex == "F"),
                    onClick = { viewModel.setSex("F") },
                    modifier = Modifier.padding(start = 8.dp),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF077E86)
                    )
                )
                Text(text = "Perempuan", modifier = Modifier.padding(8.dp), fontSize = 14.sp)
            }

            if(title.equals("sex")){
                Text(
                    text = "Pilih Jenis Kelamin!",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }

            // This field is flagged by the "job" key and has no keyboard options or actions, so it
            // uses the default keyboard.
            OutlinedTextField(
                value = job ?: "",
                onValueChange = { viewModel.setJob(it) },
                label = { Text("Pekerjaan") },
                modifier = Modifier
                    .padding(
                        bottom = if(title.equals("job")) 0.dp else 16.dp
                    )
                    .fillMaxWidth(),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xFF077E86),
                    focusedBorderColor = if(title.equals("job")) Color.Red else Color(0xFF077E86),
                    unfocusedBorderColor = if(title.equals("job")) Color.Red else Color(0xFFC4C4C4),
                    focusedLabelColor = if(title.equals("job")) Color.Red else Color(0xFF077E86),
                    unfocusedLabelColor = if(title.equals("job")) Color.Red else Color(0xFFC4C4C4)
                ),
                maxLines = 1,
                trailingIcon = {
                    Row {
                        Icon(painter = painterResource(id = R.drawable.baseline_work_24), contentDescription = "")
                    }
                },
            )

            if(title.equals("job")){
                Text(
                    text = "Masukkan pekerjaan Anda saat ini.",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }


            // This field always shows the fixed text "Indonesia", whatever nationality holds.
            // Being disabled, it takes no input and has no error key.
            OutlinedTextField(
                value = "Indonesia",
                onValueChange = { viewModel.setNationality(it) },
                label = { Text("Kewarganegaraan") },
                enabled = false,
                modifier = Modifier
                    .padding(
                        bottom = 16.dp
                    )
                    .fillMaxWidth(),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = Color(0xFF077E86),
                    focusedLabelColor = Color(0xFF077E86)
                ),
                maxLines = 1
            )


            Text(text = "Data Alamat (Sesuai eKTP)", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 16.dp))

            // The city picker appears once a city is chosen or the list has at least one entry.
            // While cities is null or empty and no city is set, nothing is shown here, not even
            // the loading spinner.
            if(city != null || cities?.isNotEmpty() == true){
                CityPicker(
                    cities = cities,
                    label = "Kota",
                    selected = city?.name,
                    title = title,
                    isLoading = isCityLoading
                )
            }

            // Unlike the city check, a non-null but empty villages list is enough to show the
            // picker, so after loadVillages returns nothing the field still appears with an empty
            // menu.
            if(villages != null || village != null){
                VillagePicker(
                    villages = villages,
                    label = "Kelurahan",
                    selected = village?.name,
                    title = title,
                    isLoading = isVillageLoading
                )
            }

            // take(5) caps the zip code, so typing a sixth digit leaves "12345" unchanged. Length
            // checks beyond that cap surface through the "invalidZipcode" key, while "zipcode"
            // marks a missing value.
            OutlinedTextField(
                value = zipCode ?: "",
                onValueChange = { viewModel.setZipCode(it.take(5)) },
                label = { Text("Kode Pos") },
                modifier = Modifier
                    .padding(
                        bottom = if(title.equals("zipcode") || title.equals("invalidZipcode")) 0.dp else 16.dp
                    )
                    .fillMaxWidth(),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xFF077E86),
                    focusedBorderColor = if(title.equals("zipcode") || title.equals("invalidZipcode")) Color.Red else Color(0xFF077E86),
                    unfocusedBorderColor = if(title.equals("zipcode") || title.equals("invalidZipcode")) Color.Red else Color(0xFFC4C4C4),
                    focusedLabelColor = if(title.equals("zipcode") || title.equals("invalidZipcode")) Color.Red else Color(0xFF077E86),
                    unfocusedLabelColor = if(title.equals("zipcode") || title.equals("invalidZipcode")) Color.Red else Color(0xFFC4C4C4)
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                maxLines = 1,
                trailingIcon = {
                    Row {
                        Icon(
                            painter = painterResource(id = R.drawable.baseline_mail_24),
                            contentDescription = ""
                        )
                    }
                },
            )

            // The two zip keys share the red field styling. Each shows its own message, and at
            // most one message appears.
            if(title.equals("zipcode")){
                Text(
                    text = "Masukkan kode pos anda",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }

            if(title.equals("invalidZipcode")){
                Text(
                    text = "Kode Pos harus 5 digit",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }

            // This field allows up to three lines, unlike the single-line fields, and has no Done
            // action to clear focus.
            OutlinedTextField(
                maxLines = 3,
                value = address ?: "",
                onValueChange = { viewModel.setAddress(it) },
                label = { Text("Alamat Sesuai KTP") },
                modifier = Modifier
                    .padding(
                        bottom = if(title.equals("address")) 0.dp else 16.dp
                    )
                    .fillMaxWidth(),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xFF077E86),
                    focusedBorderColor = if(title.equals("address")) Color.Red else Color(0xFF077E86),
                    unfocusedBorderColor = if(title.equals("address")) Color.Red else Color(0xFFC4C4C4),
                    focusedLabelColor = if(title.equals("address")) Color.Red else Color(0xFF077E86),
                    unfocusedLabelColor = if(title.equals("address")) Color.Red else Color(0xFFC4C4C4)
                ),
                trailingIcon = {
                    Row {
                        Icon(painter = painterResource(id = R.drawable.baseline_location_on_24), contentDescription = "")
                    }
                },
            )

            if(title.equals("address")){
                Text(
                    text = "Anda belum memasukkan detail alamat.",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }

            // Separates the mother's name field from the address section.
            Text(text = "Nama Ibu Kandung", color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp, bottom = 16.dp))

            // This field never drops its bottom padding. Under the "mother" key it turns red and
            // the message below follows directly, while the info row that comes next supplies its
            // own 4.dp padding.
            OutlinedTextField(
                value = mother ?: "",
                onValueChange = { viewModel.setMother(it) },
                label = { Text("Nama Ibu Kandung") },
                modifier = Modifier
                    .fillMaxWidth(),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xFF077E86),
                    focusedBorderColor = if(title.equals("mother")) Color.Red else Color(0xFF077E86),
                    unfocusedBorderColor = if(title.equals("mother")) Color.Red else Color(0xFFC4C4C4),
                    focusedLabelColor = if(title.equals("mother")) Color.Red else Color(0xFF077E86),
                    unfocusedLabelColor = if(title.equals("mother")) Color.Red else Color(0xFFC4C4C4)
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                maxLines = 1,
                trailingIcon = {
                    Row {
                        Icon(painter = painterResource(id = R.drawable.baseline_people_alt_24), contentDescription = "")
                    }
                }
            )

            if(title.equals("mother")){
                Text(
                    text = "Masukkan nama ibu kandung Anda.",
                    color = Color.Red,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }

            // This note is always visible and does not depend on any error key.
            Row(
                modifier = Modifier.padding(4.dp)
            ) {
                Icon(
                    Icons.Filled.Info,
                    contentDescription = null,
                    modifier = Modifier.size(11.dp),
                    tint = Color(0xFF848484)
                )

                Text(
                    text = "Nama ibu kandung dibutuhkan untuk menjaga keamanan akun Anda",
                    color = Color(0xFF848484),
                    fontSize = 10.sp
                )
            }

            // The last argument is the click lambda. It submits the values received in this
            // composition, which are the view model's LiveData values as last observed.
            GradientButton(
                "KONFIRMASI DATA",
                Color.Black,
                Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp)
            ) {
                // All twelve values go through as they are, nulls included, and the view model
                // reports the result through validationMessage, success or error.
                viewModel.submit(
                    number,
                    name,
                    birthPlace,
                    dob,
                    sex,
                    job,
                    nationality,
                    city,
                    village,
                    zipCode,
                    address,
                    mother
                )
            }
        }
    }

    /**
     * Drop-down for choosing a city. selected is the name shown in the field, falling back to the
     * "Pilih Kota" prompt when null. Picking an item calls setCity, loads that city's villages and closes the menu; the
     * "city" error key turns the border and label red and shows a message.
     */
    @Composable
    fun CityPicker(
        cities: ArrayList<City>?,
        label: String,
        selected: String?,
        title: String?,
        isLoading: Boolean
    ) {
        // These states are remembered outside the when, so they survive while the spinner replaces
        // the field. A menu left open when loading starts is shown open again once loading ends.
        var expanded by remember { mutableStateOf(false) }
        // This holds the field's measured size in pixels. It stays Size.Zero until the first
        // layout pass reports it.
        var textFieldSize by remember { mutableStateOf(Size.Zero) }
        val icon = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown
        Column(
            modifier = Modifier
                .padding(bottom = 16.dp)
        ) {
            // While cities are loading, the spinner takes the place of the field, the menu and the
            // error message.
            when(isLoading){
                true -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        CircularProgressIndicator(
                            color = Color(0xFFE5AE66)
                        )
                    }
                }
                else -> {
                    // The field is disabled, so it takes no typing or focus and its empty
                    // onValueChange is never used. The clickable modifier then opens the menu, and
                    // the explicit black textStyle keeps the chosen name from taking the dimmed
                    // disabled colour.
                    OutlinedTextField(
                        value = selected ?: "Pilih Kota",
                        onValueChange = { },
                        modifier = Modifier
                            .padding(
                                bottom = if (title.equals("city")) 0.dp else 16.dp
                            )
                            .fillMaxWidth()
                            .clickable {
                                expanded = true
                            }
                            .onGloballyPositioned { layoutCoordinates ->
                                textFieldSize = layoutCoordinates.size.toSize()
                            },
                        colors = TextFieldDefaults.outlinedTextFieldColors(
                            backgroundColor = Color.Transparent,
                            unfocusedBorderColor = if(title.equals("city")) Color.Red else Color.Black,
                            unfocusedLabelColor = if(title.equals("city")) Color.Red else Color.Black
                        ),
                        textStyle = TextStyle(
                            color = Color.Black
                        ),
                        label = {
                            Text(label)
                        },
                        trailingIcon = {
                            Icon(icon,"contentDescription",
                                Modifier.clickable { expanded = !expanded })
                        },
                        enabled = false
                    )
                    // The pixel width is converted to dp so the menu matches the field. For
                    // example, a 1080 px field at density 3.0 gives a 360.dp menu.
                    DropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                        modifier = Modifier
                            .width(LocalDensity.current.run { textFieldSize.width.toDp() })
                    ) {
                        // A null list renders an empty menu. Choosing an item stores the City
                        // first, then loads villages only when its id is non-null, and closes the
                        // menu in all cases.
                        cities?.forEach { cityItem ->
                            DropdownMenuItem(
                                onClick = {
                                    viewModel.setCity(cityItem)
                                    cityItem.id?.let { viewModel.loadVillages(it) }
                                    expanded = false
                                }
                            ) {
                                // A city with a null name shows as an empty row but can still be
                                // chosen.
                                Text(cityItem.name ?: "")
                            }
                        }
                    }
                    // This message appears only in the non-loading branch, so a "city" error is
                    // hidden while the spinner is up.
                    if(title.equals("city")){
                        Text(
                            text = "Anda belum memilih kota.",
                            color = Color.Red,
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                    }
                }
            }
        }
    }

    /**
     * Drop-down for choosing a village, built like CityPicker: selected falls back to the "Pilih
     * Kelurahan" prompt, a pick calls setVillage and closes the menu, and the "village" error
     * key drives the red styling and message.
     */
    @Composable
    fun VillagePicker(
        villages: ArrayList<Village>?,
        label: String,
        selected: String?,
        title: String?,
        isLoading: Boolean
    ) {
        // This state works as in CityPicker: it persists across loading, and the size stays in
        // pixels until converted for the menu width.
        var expanded by remember { mutableStateOf(false) }
        var textFieldSize by remember { mutableStateOf(Size.Zero) }
        val icon = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown
        Column(
            modifier = Modifier
                .padding(bottom = 16.dp)
        ) {
            // While villages load after a city pick, the spinner replaces this field and its error
            // message.
            when(isLoading){
                true -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        CircularProgressIndicator(
                            color = Color(0xFFE5AE66)
                        )
                    }
                }
                else -> {
                    // The field is disabled and opened by click, like the city field. Its value
                    // falls back to the prompt only when selected is null.
                    OutlinedTextField(
                        value = selected ?: "Pilih Kelurahan",
                        onValueChange = { },
                        modifier = Modifier
                            .padding(bottom = if (title.equals("village")) 0.dp else 16.dp)
                            .fillMaxWidth()
                            .clickable { expanded = true }
                            .onGloballyPositioned { layoutCoordinates ->
                                textFieldSize = layoutCoordinates.size.toSize()
                            },
                        colors = TextFieldDefaults.outlinedTextFieldColors(
                            backgroundColor = Color.Transparent,
                            unfocusedBorderColor = if(title.equals("village")) Color.Red else Color.Black,
                            unfocusedLabelColor = if(title.equals("village")) Color.Red else Color.Black
                        ),
                        textStyle = TextStyle(
                            color = Color.Black
                        ),
                        label = {
                            Text(label)
                        },
                        trailingIcon = {
                            Icon(
                                icon,
                                "contentDescription",
                                Modifier.clickable { expanded = !expanded })
                        },
                        enabled = false
                    )
                    DropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                        modifier = Modifier.width(LocalDensity.current.run { textFieldSize.width.toDp() })
                    ) {
                        // Villages sharing a name appear once; distinctBy keeps the first in list
                        // order, so choosing that name always passes that first Village to
                        // setVillage, never a later one with the same name.
                        villages?.distinctBy { it.name }?.forEach { residenceItem ->
                            DropdownMenuItem(
                                onClick = {
                                    viewModel.setVillage(residenceItem)
                                    expanded = false
                                }
                            ) {
                                // A null name shows as an empty row. distinctBy treats all
                                // null-named villages as one name, so only the first of them is
                                // listed.
                                Text(residenceItem.name ?: "")
                            }
                        }
                    }
                    // This is shown only when the "village" key is set and villages are not
                    // loading.
                    if(title.equals("village")){
                        Text(
                            text = "Anda belum memilih kelurahan.",
                            color = Color.Red,
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                    }
                }
            }
        }
    }

    /**
     * The order here is content first, then the observers, then the loads. The observers are
     * attached to this activity's lifecycle, so their events arrive only while it is at least
     * started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This composes ConfirmationScreen with the injected view model, the same instance that
        // FormContent's callbacks use directly.
        setContent {
            ConfirmationScreen(vm = viewModel)
        }
        // Each success emission shows a toast and starts the selfie upload screen with the
        // argument "id". This activity is not finished, so it stays in the back stack.
        viewModel.success.observe(this) {
            Toast.makeText(this, "Sukses!", Toast.LENGTH_SHORT).show()
            startActivity(UploadPhotoIdentitySelfieActivity.createIntent(this, "id"))
        }
        // Each error emission shows the error's message in a long toast. Field validation does not
        // come through here; it comes through validationMessage in the form.
        viewModel.error.observe(this) {
            Toast.makeText(this, it?.message, Toast.LENGTH_LONG).show()
        }

        // The profile load fills the form fields and the city load fills the city picker. Village
        // loading waits until a city is chosen in CityPicker.
        viewModel.loadProfile()
        viewModel.loadCities()
    }
}
