/*
 * Shows a scrollable Compose form where the user checks and corrects profile data taken from a
 * passport, then hands it to ProfileFormViewModel for saving. Field values live in the view model,
 * not in the composables. renderScreen observes the view model's LiveData as Compose state and
 * passes the values down to renderConfirmationForm. Each edit calls a view model setter, and the
 * new value returns through that LiveData. Validation failure arrives as one string key in
 * fieldError, which each field compares with its own key to turn red and show a message. onCreate
 * sets the content, attaches success and error observers, then loads the profile, countries and
 * cities; picking a city loads villages, and a save success opens the selfie upload screen.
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.material.icons.filled.ArrowBack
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity

import branelia.viewmodel.ProfileFormViewModel

import java.util.ArrayList

import org.koin.androidx.viewmodel.ext.android.viewModel

import app.ui.button.gradientButton

import app.model.Country

import loading.LoadingDialog

import region.City
import region.Village

/**
 * Every composable below calls the viewModel field directly for writes instead of taking
 * callbacks, so the whole screen shares one ProfileFormViewModel instance.
 */
class ConfirmationPassportDataActivity : BaseActivity() {
    /**
     * Resolved lazily through Koin and kept in the activity's ViewModelStore, so the instance and
     * its LiveData values survive configuration changes such as rotation.
     */
    private val viewModel: ProfileFormViewModel by viewModel()

    /**
     * Draws the whole form from a snapshot of view model state passed in by renderScreen; it
     * writes back only through setters, the dropdown helpers and submitProfile. Some parameter
     * names do not match their contents: selectedType carries the passport number and fatherName
     * the place of birth, as wired in renderScreen. A null value is shown as an empty field.
     * Because fieldError is a single key, at most one field is flagged at a time.
     */
    @Composable
    fun renderConfirmationForm(
        selectedType: String?,
        firstName: String?,
        fatherName: String?,
        dob: String?,
        sex: String?,
        job: String?,
        selectedCountry: String?,
        selectedCity: City?,
        selectedVillage: Village?,
        zipCode: String?,
        address: String?,
        motherName: String?,
        fieldError: String?,
        countryList: ArrayList<Country>?,
        cityList: ArrayList<City>?,
        villageList: ArrayList<Village>?,
        isCityListLoading: Boolean,
        isVillageListLoading: Boolean
    ) {
        // Each single-line field's Done action uses this to drop focus from the field being
        // edited.
        val focusManager = LocalFocusManager.current
        // Scrolls vertically so every field and the confirm button stay reachable at any screen
        // height; spacing between rows comes from each field's bottom padding, not from an
        // Arrangement.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 16.dp)
        ) {
            // Notice banner: clip comes before background so the low-alpha tinted fill takes the
            // 6dp rounded corners, and the inner padding is applied before clickable, so the whole
            // padded area is inside the click region.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(red = 7, green = 126, blue = 135, alpha = 16))
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .clickable { }
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it and read only the notice text.
                Image(
                    painter = painterResource(id = R.drawable.ic_notice_orange),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 16.dp)
                )
                Text(
                    text = "Make sure the data fields match your Passport data.",
                    color = Color(0xff077e86),
                    fontSize = 12.sp
                )
            }
            Text(
                text = "Data Passport",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(vertical = 8.dp)
            )
            Text(
                text = "Personal Data",
                color = Color.Black,
                fontSize = 14.sp,
                modifier = Modifier.padding(vertical = 8.dp)
            )

            // fieldError holds the key of the field that failed validation
            OutlinedTextField(
                value = selectedType ?: "",
                onValueChange = {
                viewModel.setIdNumber(it)
            },
                label = {
                    Text(text = "Passport Number")
                },
                maxLines = 1,
                modifier = Modifier
                    .padding(bottom = if (fieldError == "id" || fieldError == "idFormat") 0.dp else 16.dp)
                    .fillMaxWidth(),
                trailingIcon = {
                    if (fieldError == "id" || fieldError == "idFormat") {
                        Icon(Icons.Default.Info, contentDescription = null, tint = Color.Red)
                    }
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xff077e86),
                    focusedBorderColor = if (fieldError == "id" || fieldError == "idFormat") Color.Red else Color(0xff077e86),
                    unfocusedBorderColor = if (fieldError == "id" || fieldError == "idFormat") Color.Red else Color(0xffc4c4c4),
                    focusedLabelColor = if (fieldError == "id" || fieldError == "idFormat") Color.Red else Color(0xff077e86),
                    unfocusedLabelColor = if (fieldError == "id" || fieldError == "idFormat") Color.Red else Color(0xffc4c4c4)
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }
                ),
            )

            // Two keys share the passport field, "id" and "idFormat"; either one turns it red and
            // each has its own message. While an error shows, the field drops its 16dp bottom
            // padding and the message supplies it instead, so the gap before the next field stays
            // 16dp with or without an error. Every field below repeats this pattern.
            if (fieldError == "id") {
                Text(
                    text = "Passport Number is required", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            // The field itself accepts any text on a Text keyboard; the digits-only rule is only
            // reported here through the key that comes back from the view model.
            if (fieldError == "idFormat") {
                Text(
                    text = "Passport must be digits only", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            // Edits go straight to setName with no trimming; the field shows new text only after
            // the view model's name LiveData emits it and renderScreen recomposes.
            OutlinedTextField(
                value = firstName ?: "",
                onValueChange = { viewModel.setName(it) },
                label = {
                    Text(text = "Full Name")
                },
                maxLines = 1,
                modifier = Modifier
                    .padding(bottom = if (fieldError == "name") 0.dp else 16.dp)
                    .fillMaxWidth(),
                trailingIcon = {
                    if (fieldError == "name") {
                        Icon(Icons.Default.Info, contentDescription = null, tint = Color.Red)
                    }
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xff077e86),
                    focusedBorderColor = if (fieldError == "name") Color.Red else Color(0xff077e86),
                    unfocusedBorderColor = if (fieldError == "name") Color.Red else Color(0xffc4c4c4),
                    focusedLabelColor = if (fieldError == "name") Color.Red else Color(0xff077e86),
                    unfocusedLabelColor = if (fieldError == "name") Color.Red else Color(0xffc4c4c4),
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }
                ),
            )

            if (fieldError == "name") {
                Text(
                    text = "Full Name is required", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            // Bound to the place of birth: it writes through setPlace, and its value arrives in
            // the parameter named fatherName, which renderScreen fills from getPlaceOfBirth.
            OutlinedTextField(
                value = fatherName ?: "",
                onValueChange = { viewModel.setPlace(it) },
                label = {
                    Text(text = "Place of Birth")
                },
                maxLines = 1,
                modifier = Modifier
                    .padding(bottom = if (fieldError == "birthPlace") 0.dp else 16.dp)
                    .fillMaxWidth(),
                trailingIcon = {
                    if (fieldError == "birthPlace") {
                        Icon(Icons.Default.Info, contentDescription = null, tint = Color.Red)
                    }
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xff077e86),
                    focusedBorderColor = if (fieldError == "birthPlace") Color.Red else Color(0xff077e86),
                    unfocusedBorderColor = if (fieldError == "birthPlace") Color.Red else Color(0xffc4c4c4),
                    focusedLabelColor = if (fieldError == "birthPlace") Color.Red else Color(0xff077e86),
                    unfocusedLabelColor = if (fieldError == "birthPlace") Color.Red else Color(0xffc4c4c4)
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }
                ),
            )

            if (fieldError == "birthPlace") {
                Text(
                    text = "Place of Birth is required", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            // Disabled, so the user cannot type here and typing never fires onValueChange; the
            // field only shows the date the view model already holds. Only the focused colors are
            // customised, and a disabled field does not take focus, so the "dob" error shows
            // through the red icon and the message below rather than through a red border.
            OutlinedTextField(
                value = dob ?: "",
                onValueChange = { viewModel.setDob(it) },
                enabled = false,
                label = {
                    Text(text = "Date of Birth")
                },
                maxLines = 1,
                modifier = Modifier
                    .padding(bottom = if (fieldError == "dob") 0.dp else 16.dp)
                    .fillMaxWidth(),
                trailingIcon = {
                    if (fieldError == "dob") {
                        Icon(Icons.Default.Info, contentDescription = null, tint = Color.Red)
                    }
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = Color(0xff077e86),
                    focusedLabelColor = Color(0xff077e86)
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }
                ),
            )

            // Shown only for the "dob" key; with the field disabled, the date cannot be entered or
            // corrected on this screen.
            if (fieldError == "dob") {
                Text(
                    text = "Date of Birth is required", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            Text(
                text = "Sex",
                fontSize = 14.sp,
                modifier = Modifier
                    .padding(bottom = 10.dp),
            )

            // Sex is stored as the exact strings "M" and "F". A radio is selected only on an exact
            // match, so any other value, including null before the profile loads, leaves both
            // unselected.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(bottom = if (fieldError == "sex") 0.dp else 16.dp),
            ) {
                RadioButton(
                    selected = sex == "M",
                    onClick = {
                        viewModel.setSex("M")
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xff077e86),
                    )
                )

                Text("M", modifier = Modifier.padding(8.dp), fontSize = 14.sp)
                RadioButton(
                    selected = sex == "F",
                    onClick = {
                        viewModel.setSex("F")
                    },
                    modifier = Modifier.padding(start = 8.dp),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xff077e86),
                    )
                )

                Text("F", modifier = Modifier.padding(8.dp), fontSize = 14.sp)
            }

            // Unlike the text fields, this error adds only a message; the radio colors do not
            // change.
            if (fieldError == "sex") {
                Text(
                    text = "Please Choose a Sex Field!", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            OutlinedTextField(
                value = job ?: "",
                onValueChange = { viewModel.setJob(it) },
                label = {
                    Text(text = "Current Job")
                },
                maxLines = 1,
                modifier = Modifier
                    .padding(bottom = if (fieldError == "job") 0.dp else 16.dp)
                    .fillMaxWidth(),
                trailingIcon = {
                    if (fieldError == "job") {
                        Icon(Icons.Default.Info, contentDescription = null, tint = Color.Red)
                    }
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xff077e86),
                    focusedBorderColor = if (fieldError == "job") Color.Red else Color(
                        0xff077e86
                    ),
                    unfocusedBorderColor = if (fieldError == "job") Color.Red else Color(
                        0xffc4c4c4
                    ),
                    focusedLabelColor = if (fieldError == "job") Color.Red else Color(0xff077e86),
                    unfocusedLabelColor = if (fieldError == "job") Color.Red else Color(0xffc4c4c4)
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }
                ),
            )

            if (fieldError == "job") {
                Text(
                    text = "Current Job is required", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            // The nationality picker appears once either the country list or a chosen country
            // exists, so it stays hidden until one of them arrives. A missing country is shown as
            // "Indonesia", the same fallback that the confirm button submits, so the display
            // matches what is sent.
            if (countryList != null || selectedCountry != null) {
                renderNationalityField(
                    countryList,
                    "Nationality",
                    selectedCountry ?: "Indonesia",
                    fieldError
                )
            }

            Text(
                text = "Address Data (according to domicile)",
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(vertical = 16.dp)
            )

            // Hidden until the city list or a chosen city exists. The "Choose City" fallback is
            // display text only: submitProfile still receives a null city.
            if (cityList != null || selectedCity != null) {
                renderCityField(
                    cityList,
                    "City",
                    selectedCity?.name ?: "Choose City",
                    fieldError,
                    isCityListLoading
                )
            }

            // Villages depend on the city: their list is loaded only after a city is picked in
            // renderCityField. On a fresh form, this field stays hidden until then unless a
            // village is already selected.
            if (villageList != null || selectedVillage != null) {
                renderVillageField(
                    villageList,
                    "Urban-Village",
                    selectedVillage?.name ?: "Choose Urban-Village",
                    fieldError,
                    isVillageListLoading
                )
            }

            // Input is cut to its first five characters before it reaches the view model; for
            // example, typing or pasting "123456" stores "12345". Only the length is capped here.
            // The Ascii keyboard also allows letters, so a shorter or non-numeric code is left to
            // the view model's validation, which reports back through the "zipcode" and
            // "invalidZipcode" keys.
            OutlinedTextField(
                value = zipCode ?: "",
                onValueChange = {
                    viewModel.setZipCode(it.take(5))
                },
                label = {
                    Text(text = "Postal Code")
                },
                maxLines = 1,
                modifier = Modifier
                    .padding(bottom = if (fieldError == "zipcode"||fieldError=="invalidZipcode") 0.dp else 16.dp)
                    .fillMaxWidth(),
                trailingIcon = {
                    if (fieldError == "zipcode" || fieldError == "invalidZipcode") {
                        Icon(Icons.Default.Info, contentDescription = null, tint = Color.Red)
                    }
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xff077e86),
                    focusedBorderColor = if (fieldError == "zipcode"||fieldError =="invalidZipcode") Color.Red else Color(
                        0xff077e86
                    ),
                    unfocusedBorderColor = if (fieldError == "zipcode"||fieldError=="invalidZipcode") Color.Red else Color(
                        0xffc4c4c4
                    ),
                    focusedLabelColor = if (fieldError == "zipcode"||fieldError == "invalidZipcode") Color.Red else Color(0xff077e86),
                    unfocusedLabelColor = if (fieldError == "zipcode"||fieldError == "invalidZipcode") Color.Red else Color(0xffc4c4c4)
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }
                ),
            )

            // "zipcode" and "invalidZipcode" both turn the postal code field red; each key shows
            // its own message.
            if (fieldError == "zipcode") {
                Text(
                    text = "Postal Code is required", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            if (fieldError == "invalidZipcode") {
                Text(
                    text = "Postal Code must 5 digit", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            // The address can wrap to three lines and sets no keyboard options, so it keeps the
            // default keyboard and IME action instead of the Done action that clears focus in the
            // other fields.
            OutlinedTextField(
                value = address ?: "",
                onValueChange = { viewModel.setAddress(it) },
                label = {
                    Text(text = "Address details")
                },
                modifier = Modifier
                    .padding(bottom = if (fieldError == "address") 0.dp else 16.dp)
                    .fillMaxWidth(),
                trailingIcon = {
                    if (fieldError == "address") {
                        Icon(Icons.Default.Info, contentDescription = null, tint = Color.Red)
                    }
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xff077e86),
                    focusedBorderColor = if (fieldError == "address") Color.Red else Color(0xff077e86),
                    unfocusedBorderColor = if (fieldError == "address") Color.Red else Color(0xffc4c4c4),
                    focusedLabelColor = if (fieldError == "address") Color.Red else Color(0xff077e86),
                    unfocusedLabelColor = if (fieldError == "address") Color.Red else Color(0xffc4c4c4)
                ),
                maxLines = 3
            )

            if (fieldError == "address") {
                Text(
                    text = "Address details is required", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            Text(
                text = "Mother's name",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 8.dp, bottom = 16.dp)
            )

            // Writes through setMother and reads from getMother; its error key is "mother".
            OutlinedTextField(
                value = motherName ?: "",
                onValueChange = { viewModel.setMother(it) },
                label = {
                    Text("Mother's Name")
                },
                maxLines = 1,
                modifier = Modifier
                    .padding(bottom = if (fieldError == "mother") 0.dp else 16.dp)
                    .fillMaxWidth(),
                trailingIcon = {
                    if (fieldError == "mother") {
                        Icon(Icons.Default.Info, contentDescription = null, tint = Color.Red)
                    }
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xff077e86),
                    focusedBorderColor = if (fieldError == "mother") Color.Red else Color(
                        0xff077e86
                    ),
                    unfocusedBorderColor = if (fieldError == "mother") Color.Red else Color(
                        0xffc4c4c4
                    ),
                    focusedLabelColor = if (fieldError == "mother") Color.Red else Color(0xff077e86),
                    unfocusedLabelColor = if (fieldError == "mother") Color.Red else Color(0xffc4c4c4)
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }
                ),
            )

            if (fieldError == "mother") {
                Text(
                    text = "Mother's name is required", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }

            // Permanent grey hint under the mother's name field, shown whether or not a "mother"
            // error is present.
            Row {
                Icon(
                    Icons.Default.Info,
                    null,
                    modifier = Modifier.size(11.dp),
                    tint = Color(0xff848484)
                )
                Text(
                    text = "Mother's name is required to keep your " +
                            "account safe", color = Color(0xff848484), fontSize = 10.sp
                )
            }

            // Sends the values this composition received, not fresh reads from the view model, so
            // the submission matches what is on screen. Nationality falls back to "Indonesia" as
            // in the picker, and city and village go as objects that may be null. No check runs
            // here; errors show only through the fieldError value that renderScreen reads from
            // getValidationError.
            gradientButton(
                "CONFIRM DATA",
                Color.Black,
                Brush.horizontalGradient(listOf(Color(0xfff1d3ac), Color(0xffe5ae66))),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp),
                onClick = {
                    viewModel.submitProfile(
                        selectedType,
                        firstName,
                        fatherName,
                        dob,
                        sex,
                        job,
                        selectedCountry ?: "Indonesia",
                        selectedCity,
                        selectedVillage,
                        zipCode,
                        address,
                        motherName
                    )
                }
            )

        }

    }

    /**
     * Read-only dropdown for the city. expanded and textFieldSize are remembered per call site, so
     * the open state survives recomposition. While isCityListLoading is true, a spinner replaces
     * the field, the menu and the error text. Picking an item stores the city and, when the city
     * has an id, loads its villages, which in turn feeds renderVillageField.
     */
    @Composable
    fun renderCityField(
        list: ArrayList<City>?,
        label: String,
        title: String,
        fieldError: String?,
        isCityListLoading: Boolean
    ) {
        var expanded by remember { mutableStateOf(false) }
        // Pixel size of the text field, updated after each layout; it holds Size.Zero until the
        // field has been laid out once.
        var textFieldSize by remember { mutableStateOf(Size.Zero) }

        // Up Icon when expanded and down icon when collapsed
        val icon =
            if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown

        Column(modifier = Modifier.padding(bottom = 16.dp)) {
            // The Row has only one child, so SpaceBetween leaves the spinner at the start edge.
            if (isCityListLoading == true) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    CircularProgressIndicator(color = Color(0xffe5ae66))
                }
            } else {
                // Disabled, so it never takes keyboard input and onValueChange has nothing to do;
                // the text is always the title passed in. The whole field opens the menu and the
                // arrow icon toggles it. clickable comes after the bottom padding, so the gap
                // below the field does not respond to taps.
                OutlinedTextField(
                    value = title,
                    onValueChange = { /* Do nothing */ },
                    enabled = false,
                    textStyle = TextStyle(
                        color = Color.Black
                    ),
                    label = {
                        Text(text = label)
                    },
                    trailingIcon = {
                        Icon(
                            icon,
                            contentDescription = "contentDescription",
                            modifier = Modifier.clickable { expanded = !expanded },
                            tint = if (fieldError == "city") Color.Red else Color.Black,
                        )
                    },
                    modifier = Modifier
                        .padding(bottom = if (fieldError == "city") 0.dp else 16.dp)
                        .fillMaxWidth()
                        .clickable { expanded = true }
                        .onGloballyPositioned { coordinates ->
                            //This value is used to assign to the DropDown the same width
                            textFieldSize = coordinates.size.toSize()
                        },
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = Color.Transparent,
                        unfocusedBorderColor = if (fieldError == "city") Color.Red else Color.Black,
                        unfocusedLabelColor = if (fieldError == "city") Color.Red else Color.Black,
                    ),
                )

                // The menu width copies the field: textFieldSize holds pixels, converted with the
                // current density, so 1008 px at density 3.0 gives 336 dp. Tapping outside calls
                // onDismissRequest, which only closes the menu and leaves the city unchanged.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { textFieldSize.width.toDp() })
                ) {
                    // With a null list the menu can still open, but it has no items.
                    if (list != null) {
                        // The lambda parameter label shadows the label string argument, so inside
                        // this block it is a City. A city with a null id is still stored, but no
                        // village load starts for it.
                        list.forEach { label ->
                            DropdownMenuItem(
                                onClick = {
                                    viewModel.setCity(label)
                                    label.id?.let { viewModel.loadVillages(it) }
                                    expanded = false
                                }
                            ) {
                                Column {
                                    Text(
                                        text = label.name ?: "",
                                        fontSize = 14.sp,
                                        lineHeight = 16.sp,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                            }
                        }
                    }
                }
                // This message sits inside the non-loading branch, so a "city" error is hidden
                // while the city list is loading.
                if (fieldError == "city") {
                    Text(
                        text = "City is required", color = Color.Red,
                        modifier = Modifier
                            .padding(bottom = 16.dp))
                }
            }
        }
    }

    /**
     * Follows the same dropdown pattern as renderCityField but has no loading state: country names
     * fill the menu, and picking one calls setCountry without starting another load. Its title is
     * the selected country string, which renderConfirmationForm replaces with "Indonesia" when
     * none is chosen.
     */
    @Composable
    fun renderNationalityField(
        list: ArrayList<Country>?,
        label: String,
        title: String,
        fieldError: String?
    ) {
        var expanded by remember { mutableStateOf(false) }
        var textFieldSize by remember { mutableStateOf(Size.Zero) }

        // Up Icon when expanded and down icon when collapsed
        val icon =
            if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown

        Column(modifier = Modifier.padding(bottom = 16.dp)) {
            OutlinedTextField(
                value = title,
                onValueChange = { /* Do nothing */ },
                enabled = false,
                textStyle = TextStyle(
                    color = Color.Black
                ),
                label = {
                    Text(text = label)
                },
                trailingIcon = {
                    Icon(
                        icon,
                        contentDescription = "contentDescription",
                        modifier = Modifier.clickable { expanded = !expanded },
                        tint = if (fieldError == "country") Color.Red else Color.Black,
                    )
                },
                modifier = Modifier
                    .padding(bottom = if (fieldError == "country") 0.dp else 16.dp)
                    .fillMaxWidth()
                    .clickable { expanded = true }
                    .onGloballyPositioned { coordinates ->
                        //This value is used to assign to the DropDown the same width
                        textFieldSize = coordinates.size.toSize()
                    },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.Transparent,
                    unfocusedBorderColor = if (fieldError == "country") Color.Red else Color.Black,
                    unfocusedLabelColor = if (fieldError == "country") Color.Red else Color.Black,
                ),
            )

            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .width(with(LocalDensity.current) { textFieldSize.width.toDp() })
            ) {
                if (list != null) {
                    // Inside this loop, label is a Country; a country with a null countryName
                    // shows as a blank row but can still be picked.
                    list.forEach { label ->
                        DropdownMenuItem(
                            onClick = {
                                viewModel.setCountry(label)
                                expanded = false
                            }
                        ) {
                            Column{
                                Text(
                                    text = label.countryName ?: "",
                                    fontSize = 14.sp,
                                    lineHeight = 12.sp,
                                    maxLines = 1,
                                    overflow      = TextOverflow.Ellipsis,
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                        }
                    }
                }
            }
            if (fieldError == "country") {
                Text(
                    text = "Country is required", color = Color.Red,
                    modifier = Modifier
                        .padding(bottom = 16.dp))
            }
        }
    }

    /**
     * Same dropdown as renderCityField, keyed on "village", for the list loaded after a city is
     * picked. Choosing a village stores it and starts no further load. Items are single Text rows,
     * without the Column and Spacer that the other two menus add.
     */
    @Composable
    fun renderVillageField(
        list: ArrayList<Village>?,
        label: String,
        title: String,
        fieldError: String?,
        isVillageListLoading: Boolean
    ) {
        var expanded by remember { mutableStateOf(false) }
        var textFieldSize by remember { mutableStateOf(Size.Zero) }

        // Up Icon when expanded and down icon when collapsed
        val icon =
            if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown

        Column(modifier = Modifier.padding(bottom = 16.dp)) {
            // A spinner replaces the field while villages load after a city choice; the remembered
            // expanded state outlives this branch, so the menu reopens when loading ends if it was
            // open before.
            if (isVillageListLoading == true) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    CircularProgressIndicator(color = Color(0xffe5ae66))
                }
            } else {
                OutlinedTextField(
                    value = title,
                    onValueChange = { /* Do nothing */ },
                    enabled = false,
                    textStyle = TextStyle(
                        color = Color.Black
                    ),
                    label = {
                        Text(text = label)
                    },
                    trailingIcon = {
                        Icon(
                            icon,
                            contentDescription = "contentDescription",
                            modifier = Modifier.clickable { expanded = !expanded },
                            tint = if (fieldError == "village") Color.Red else Color.Black,
                        )
                    },
                    modifier = Modifier
                        .padding(bottom = if (fieldError == "village") 0.dp else 16.dp)
                        .fillMaxWidth()
                        .clickable { expanded = true }
                        .onGloballyPositioned { coordinates ->
                            //This value is used to assign to the DropDown the same width
                            textFieldSize = coordinates.size.toSize()
                        },
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = Color.Transparent,
                        unfocusedBorderColor = if (fieldError == "village") Color.Red else Color.Black,
                        unfocusedLabelColor = if (fieldError == "village") Color.Red else Color.Black,
                    ),
                )

                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier.width(
                        with(LocalDensity.current) { textFieldSize.width.toDp() }
                    )
                ) {
                    if (list != null) {
                        list.forEach { label ->
                            DropdownMenuItem(
                                onClick = {
                                    viewModel.setVillage(label)
                                    expanded = false
                                }) {
                                Text(
                                    text = label.name ?: "",
                                    fontSize = 14.sp,
                                    lineHeight = 12.sp,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
                if (fieldError == "village") {
                    Text(
                        text = "Urban-Village is required.", color = Color.Red,
                        modifier = Modifier
                            .padding(bottom = 16.dp))
                }
            }
        }
    }

    /**
     * Turns each view model LiveData into Compose state, so any emission recomposes this function
     * and the form below it. Each value is null until its LiveData first emits, which the form
     * shows as empty fields or hidden pickers. Only the dialog flag starts at an explicit false.
     */
    @Composable
    fun renderScreen(
        vm: ProfileFormViewModel
    ) {
        val selectedType by vm.getIdNumber().observeAsState()
        val firstName by vm.getName().observeAsState()
        val fatherName by vm.getPlaceOfBirth().observeAsState()
        val dob by vm.getDob().observeAsState()
        val sex by vm.getSex().observeAsState()
        val job by vm.getJob().observeAsState()
        val selectedCountry by vm.getNationality().observeAsState()
        val selectedCity by vm.getCity().observeAsState()
        val selectedVillage by vm.getVillage().observeAsState()
        val zipCode by vm.getZipCode().observeAsState()
        val address by vm.getPlace().observeAsState()
        val motherName by vm.getMother().observeAsState()
        val isAutoFormLoading by vm.getLoading().observeAsState(false)
        val fieldError by vm.getValidationError().observeAsState()
        val countryList by vm.getCountries().observeAsState()
        val cityList by vm.getCities().observeAsState()
        val villageList by vm.getVillages().observeAsState()
        val isCityListLoading by vm.getCitiesLoading().observeAsState()
        val isVillageListLoading by vm.getVillagesLoading().observeAsState()

        // The Scaffold supplies the top bar; the back arrow calls finish(), closing this screen
        // without submitting anything.
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = "Confirm Passport Data"
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                finish()
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                null
                            )
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // Both list-loading flags are folded from null to false here, so a spinner appears
            // only after the view model emits an explicit true.
            renderConfirmationForm(
                selectedType,
                firstName,
                fatherName,
                dob,
                sex,
                job,
                selectedCountry,
                selectedCity,
                selectedVillage,
                zipCode,
                address,
                motherName,
                fieldError,
                countryList,
                cityList,
                villageList,
                isCityListLoading ?: false,
                isVillageListLoading ?: false
            )
        }

        // Driven by getLoading, which observeAsState starts at false, so the dialog gets false
        // until the first emission.
        LoadingDialog(isLoading = isAutoFormLoading)
    }

    /**
     * Order: super first, then the Compose content, then the observers tied to this activity's
     * lifecycle, then the three loads. Observers owned by the activity receive values only while
     * it is at least started and are removed when it is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            renderScreen(viewModel)
        }

        // On each save-success emission, a short toast is shown and the selfie upload screen is
        // started with "en". This activity is not finished, so pressing back on the next screen
        // returns to this form.
        viewModel.getSaveSuccess().observe(this) {
            Toast.makeText(this@ConfirmationPassportDataActivity, "Success!", Toast.LENGTH_SHORT)
                .show()
            startActivity(UploadPhotoIdentitySelfieActivity.createIntent(this, "en"))
        }

        // Any value from getError is shown as a long toast of its message.
        viewModel.getError().observe(this) {
            Toast.makeText(this@ConfirmationPassportDataActivity, it?.message, Toast.LENGTH_LONG).show()
        }

        // The country and city lists load up front; villages wait for a city choice in
        // renderCityField, because loadVillages needs a city id.
        viewModel.loadProfile()
        viewModel.loadCountries()
        viewModel.loadCities()
    }
}
