/*
 * Lets a user fill in one kind of QR content and turns it into a QR bitmap. The kind comes from
 * the "Type" string extra of the launching intent. onCreate binds the views in init, then
 * setFieldView shows the matching input layout. The generate button runs generateCode, which
 * checks that layout's fields, encodes them through a scheme object, swaps the fields layout for
 * the result layout and records the code through saveImage. The fields type, qrCodeImageBitmap and
 * outPutText are shared across these steps: the save and share buttons export the last bitmap, and
 * outPutText is the summary shown under the code and stored in history.
 */
package com.syderix.qrcode.scanner.reader.generate_qr.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGSaver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syderix.qrcode.scanner.reader.HistoryManager;
import com.syderix.qrcode.scanner.reader.QRCode.core.scheme.ICal;
import com.syderix.qrcode.scanner.reader.QRCode.core.scheme.IEvent;
import com.syderix.qrcode.scanner.reader.R;
import com.syderix.qrcode.scanner.reader.generate_qr.custom.QREmail;
import com.syderix.qrcode.scanner.reader.generate_qr.custom.QRGeo;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.scheme.SMS;
import net.glxn.qrgen.core.scheme.Telephone;
import net.glxn.qrgen.core.scheme.Url;
import net.glxn.qrgen.core.scheme.VCard;
import net.glxn.qrgen.core.scheme.Wifi;

public class GenerateQRCodeActivity extends AppCompatActivity {

    /**
     * Kind of content requested, copied from the "Type" extra. setFieldView and generateCode
     * compare it with exact, case-sensitive strings such as "URL" or "MyQr", so any other value
     * shows no input layout and generates no code.
     */
    String type = "";

    TextView titleTextView;

    //Main Layouts
    ConstraintLayout fieldsLayout,qrCodeLayout;

    //Different Fields layouts
    LinearLayout urlLayout, textLayout,contactsLayout, emailLayout, phoneLayout,
            smsLayout, geoLayout, wifiLayout, myQRLayout, calenderLayout;

    //URL edit text
    TextInputEditText urlET;

    //Text and Numbers edit text
    TextInputEditText textET;

    //Contact Edit Text
    TextInputEditText firstNameET,lastNameET,contactET;

    //Email Edit Text
    TextInputEditText toET,subjectET,bodyET;

    //Phone edit text
    TextInputEditText phoneET;

    //SMS EditText
    TextInputEditText  smsPHET,smsMessageET;

    //Geo EditTexts
    TextInputEditText latET,longET,queryET;

    //My QR Fields
    TextInputEditText qrNameET,qrOrganizationET,qrPhoneEt,qrEmailET,qrAddressEt,qrNoteEt;

    //Wifi Views
    TextInputEditText networkNameET,passwordET;

    //Calendar Views
    TextInputEditText eventNameET, eventLocationET, eventDescriptionET;
    /**
     * These hold the calendar start and end as text, dates as "yyyy-MM-dd" and times as hour and
     * minute. generateCode joins each date and time with a space to form the event's start and
     * end.
     */
    TextView startDate , startTime, endDate, endTime;
    /**
     * Read only when the history summary is built, as a "true" or "false" line.
     */
    CheckBox allDayEvent;

    //Wifi Spinner
    Spinner wifiSpinner;
    /**
     * Its state goes to Wifi.setHidden and also ends the Wi-Fi summary as "true" or "false".
     */
    CheckBox hiddenCheckBox;

    //Qr Code Views and Bitmap
    ImageView qrCodeImage;
    TextView qrCodeTextView;
    /**
     * Bitmap from the latest successful generateCode. The save and share handlers export whatever
     * it holds, and cancel does not clear it.
     */
    Bitmap qrCodeImageBitmap;
    LinearLayout saveButton, shareButton;
    TextView cancelButton;
    ImageView backButton;

    //Generate Qr Code Button
    CardView generateCodeButton;

    /**
     * Readable summary of the encoded fields, rebuilt by each generateCode call. It is shown in
     * qrCodeTextView and passed into the history entry; cancel empties it.
     */
    String outPutText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr_code);
        // init must run first, because it binds every view and reads type, and setFieldView needs
        // both to pick the layout.
        init();
        setFieldView();
    }

    public void init(){


        //Text View initiaization
        titleTextView = findViewById(R.id.textview1);

        //ConstraintLayout initialization
        fieldsLayout = findViewById(R.id.fields_layout);
        qrCodeLayout = findViewById(R.id.qr_code_layout);

        //Fields LinearLayouts initialization
        urlLayout = findViewById(R.id.url_layout);
        textLayout = findViewById(R.id.text_layout);
        contactsLayout = findViewById(R.id.contact_layout);
        emailLayout = findViewById(R.id.email_layout);
        phoneLayout = findViewById(R.id.phone_layout);
        smsLayout = findViewById(R.id.sms_layout);
        geoLayout = findViewById(R.id.geo_layout);
        wifiLayout = findViewById(R.id.wifi_layout);
        myQRLayout = findViewById(R.id.my_qr_layout);
        calenderLayout = findViewById(R.id.calender_layout);

        //Generate Qr Code Button
        generateCodeButton = findViewById(R.id.generate_code_button);

        //URL EditText initialization
        urlET = findViewById(R.id.url_edittext);

        //Text Edit Text initialization
        textET = findViewById(R.id.text_edittext);

        //Contact Edit Text initialization
        firstNameET = findViewById(R.id.first_name_edittext);
        lastNameET = findViewById(R.id.last_name_edittext);
        contactET = findViewById(R.id.contact_edittext);

        //Email Edit text initialization
        toET = findViewById(R.id.to_edittext);
        subjectET = findViewById(R.id.subject_edittext);
        bodyET = findViewById(R.id.body_edittext);

        //Phone Edit Text Initialization
        phoneET = findViewById(R.id.phone_edittext);

        //SMS EditText Initialitation
        smsPHET = findViewById(R.id.sms_phno_edittext);
        smsMessageET = findViewById(R.id.message_sms_edittext);

        //Geo EditText Initialization
        latET = findViewById(R.id.lattitude_edittext);
        longET = findViewById(R.id.longitude_edittext);
        queryET = findViewById(R.id.query_edittext);

        //My QR Edit Texts Initialization
        qrNameET = findViewById(R.id.qr_name_edittext);
        qrOrganizationET = findViewById(R.id.qr_organizaton_edittext);
        qrPhoneEt = findViewById(R.id.qr_phone_edittext);
        qrEmailET = findViewById(R.id.qr_email_edittext);
        qrAddressEt = findViewById(R.id.qr_address_edittext);
        qrNoteEt = findViewById(R.id.qr_notes_edittext);

        //Wifi Views
        networkNameET = findViewById(R.id.network_name_edittext);
        passwordET = findViewById(R.id.password_edittext);

        //Calendar Views
        eventNameET = findViewById(R.id.event_name_edittext);
        eventLocationET = findViewById(R.id.event_location_edittext);
        eventDescriptionET = findViewById(R.id.event_description_edittext);

        startDate = findViewById(R.id.start_date);
        startTime = findViewById(R.id.start_time);
        endDate = findViewById(R.id.end_date);
        endTime = findViewById(R.id.end_time);

        allDayEvent = findViewById(R.id.all_day_event);

        //Wifi Views
        wifiSpinner = findViewById(R.id.wifi_spinner);
        hiddenCheckBox = findViewById(R.id.hidden_checkbox);

        //qr code views initialization
        qrCodeImage = findViewById(R.id.qr_code_image);
        qrCodeTextView = findViewById(R.id.qr_code_text);
        saveButton = findViewById(R.id.save_button);
        shareButton = findViewById(R.id.share_button);
        cancelButton = findViewById(R.id.cancel_button);
        backButton = findViewById(R.id.back_button);




        //Gets Bundles
        type = getIntent().getExtras().getString("Type");

        // The raw type string also serves as the screen title, so "MyQr" is shown exactly as
        // written.
        titleTextView.setText(type);

        // Fields start visible; qrCodeLayout is switched on only after a successful generate.
        fieldsLayout.setVisibility(View.VISIBLE);

        //Wifi Spinner setting up
        String wifiDropDowns[] = new String[]{
                "WPA/WPA2",
                "WEP",
                "No Password",
        };
        ArrayAdapter<String> wifiSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,wifiDropDowns);
        // The open drop-down uses the same platform item layout as the closed spinner.
        wifiSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wifiSpinner.setAdapter(wifiSpinnerAdapter);


        // Each date and time view opens a picker. The "Start" tag writes into the start view, and
        // any other tag, here "End", writes into the end view.
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("Start");
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("End");

            }
        });
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTime("Start");

            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTime("End");
            }
        });

        // Every tap regenerates from the current field contents. Each success adds a new history
        // entry, even for unchanged input.
        generateCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateCode();
            }
        });

       // Returns to the input layout without clearing any field, so the user can edit and generate
       // again. The old bitmap stays until the next successful generate replaces it.
       cancelButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               outPutText = "";
               fieldsLayout.setVisibility(View.VISIBLE);
               qrCodeLayout.setVisibility(View.GONE);
           }
       });

       saveButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Permission Check
               if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                   try {
                       // The JPEG goes into the Pictures folder of shared external storage, named
                       // "QRCode_" plus the current epoch milliseconds, so repeated saves of one
                       // code get distinct names. QRGSaver's boolean result picks the toast text,
                       // and exceptions are only printed.
                       String savePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/";
                       long time = System.currentTimeMillis();
                       // Save Code
                       boolean result = new QRGSaver().save(savePath, "QRCode_" + time, qrCodeImageBitmap, QRGContents.ImageType.IMAGE_JPEG);
                       String savedResult;
                       if (result) {
                           savedResult = "Image Saved";
                       } else {
                           savedResult = "Image Not Saved";
                       }
                       Toast.makeText(getApplicationContext(), savedResult, Toast.LENGTH_LONG).show();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               } else {
                   ActivityCompat.requestPermissions(GenerateQRCodeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
               }
           }
       });

       // Sharing inserts its own copy into the media store instead of reusing the save button's
       // file. It does not run the permission check that save uses.
       shareButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               qrCodeImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
               // The share copy is inserted into the media store separately from the saved file,
               // titled "IMG_" plus Date.toString() of the current moment. The returned string is
               // parsed as the content URI to share; it is null when the insert fails.
               String path = MediaStore.Images.Media.insertImage(getContentResolver(), qrCodeImageBitmap,
                       "IMG_" + Calendar.getInstance().getTime(), null);
               if (path == null) {
                   return;
               }
               Uri imgUri = Uri.parse(path);
               // The chooser offers every app that accepts ACTION_SEND with a JPEG stream extra.
               Intent share = new Intent(Intent.ACTION_SEND);
               share.setType("image/jpeg");
               share.putExtra(Intent.EXTRA_STREAM, imgUri);
               startActivity(Intent.createChooser(share, "Share"));
           }
       });

       backButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                // Closing the screen undoes nothing: history entries and files already written by
                // saveImage stay.
                finish();
           }
       });
    }

    /**
     * Prefills all four calendar fields with the current moment, so an untouched event starts and
     * ends at the same instant. Dates use "yyyy-MM-dd" and times the 24-hour clock, matching what
     * getDate and getTime write.
     */
    public void setDateTime(){

        //Formatting Date and Time
        Calendar calendar = Calendar.getInstance();
        // One Calendar instant feeds both formats, so the date and time prefills describe the same
        // moment.
        SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String date = dformat.format(calendar.getTime());
        String time = timeFormat.format(calendar.getTime());

        //Setting Date and Time
        startDate.setText(date);
        endDate.setText(date);
        startTime.setText(time);
        endTime.setText(time);

    }

    /**
     * Opens a date picker preset to today and writes the chosen day as "yyyy-MM-dd" into startDate
     * for "Start", otherwise into endDate. The captured calendar is reused to format the picked
     * day.
     */
    public void getDate(final String dateType){

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd");
                // The picker reports a zero-based month, the same convention Calendar.set uses, so
                // the value passes straight through. Picking March gives month 2, which formats as
                // "-03-".
                calendar.set(year,month,dayOfMonth);
                String selectedDate = dformat.format(calendar.getTime());
                if(dateType.equals("Start")){
                    startDate.setText(selectedDate);
                }else{
                    endDate.setText(selectedDate);
                }
            }
        },year,month,day);
        dialog.show();
    }

    /**
     * Opens a time picker preset to the current hour and minute. The chosen values are written as
     * hourOfDay, a colon and minute into startTime for "Start", otherwise into endTime.
     */
    public void getTime(final String timeType){
        Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);

        // The final true argument puts the dialog in 24-hour mode, so hourOfDay ranges from 0 to
        // 23.
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if(timeType.equals("Start")){
                    startTime.setText(hourOfDay+":"+minute);
                }else{
                    endTime.setText(hourOfDay+":"+minute);
                }
            }
        },hour,minute,true);
        dialog.setTitle("Select Time");
        dialog.show();
    }

    /**
     * Makes visible the one input layout that matches type. For Calendar it also prefills the four
     * date and time views with the current moment, so they are never empty when generateCode reads
     * them.
     */
    public void setFieldView(){
        if(type.equals("URL")){
            urlLayout.setVisibility(View.VISIBLE);
        }else if(type.equals("Text")){
            textLayout.setVisibility(View.VISIBLE);
        }else if(type.equals("Contacts")){
            contactsLayout.setVisibility(View.VISIBLE);
        }else if(type.equals("Email")){
            emailLayout.setVisibility(View.VISIBLE);
        }else if(type.equals("Phone")){
            phoneLayout.setVisibility(View.VISIBLE);
        }else if(type.equals("SMS")){
            smsLayout.setVisibility(View.VISIBLE);
        }else if(type.equals("Geo")){
            geoLayout.setVisibility(View.VISIBLE);
        }else if(type.equals("Wifi")){
            wifiLayout.setVisibility(View.VISIBLE);
        }else if(type.equals("MyQr")){
            myQRLayout.setVisibility(View.VISIBLE);
        }else if(type.equals("Calendar")){
            calenderLayout.setVisibility(View.VISIBLE);
            setDateTime();
        }
    }


    /**
     * For the current type, checks the required fields in a fixed order and stops at the first
     * failure with a short toast, leaving the input screen shown. On success it builds the scheme
     * object, renders it, switches to the result layout, builds outPutText and records one history
     * item through saveImage.
     */
    public void generateCode(){
          // Cleared first because the Calendar branch appends with +=. Without this reset, an
          // earlier summary would carry into the new one.
          outPutText = "";
         if(type.equals("URL")){
             // The empty check runs before the pattern check, so blank input gets "Enter Url"
             // rather than "Invalid URL".
             if(urlET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Url", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(!isValidUrl(urlET.getText().toString())){
                 Toast.makeText(this, "Invalid URL", Toast.LENGTH_SHORT).show();
                 return;
             }

             Url url = new Url();
             url.setUrl(urlET.getText().toString());
             // QRCode.from takes the scheme object and bitmap() renders it. The same bitmap then
             // feeds the image view, the history copy and the later save or share.
             qrCodeImageBitmap = QRCode.from(url).bitmap();
             qrCodeImage.setImageBitmap(qrCodeImageBitmap);
             fieldsLayout.setVisibility(View.GONE);
             qrCodeLayout.setVisibility(View.VISIBLE);
             outPutText = urlET.getText().toString();
             // The "URI" tag maps to history type "WEB-LINK" in getResultType.
             saveImage("URI", outPutText, qrCodeImageBitmap);
         }else if(type.equals("Text")){
             if(textET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Text", Toast.LENGTH_SHORT).show();
                 return;
             }

             // Plain text is encoded as typed, with no scheme wrapper.
             qrCodeImageBitmap = QRCode.from(textET.getText().toString()).bitmap();
             qrCodeImage.setImageBitmap(qrCodeImageBitmap);
             fieldsLayout.setVisibility(View.GONE);
             qrCodeLayout.setVisibility(View.VISIBLE);
             outPutText = textET.getText().toString();
             saveImage("TEXT", outPutText, qrCodeImageBitmap);

         }else if(type.equals("Contacts")){
             // First name, last name and phone are checked in that order, and only the first
             // missing one is reported.
             if (firstNameET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter First Name", Toast.LENGTH_SHORT).show();
                 return;
             }else if(lastNameET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Last Name", Toast.LENGTH_SHORT).show();
                 return;
             }else if(contactET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(!isValidPhone(contactET.getText().toString())){
                 Toast.makeText(this, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
                 return;
             }

             // The vCard name is first and last name joined by one space, so "Jane" and "Doe"
             // become "Jane Doe".
             VCard vCard = new VCard().setName(firstNameET.getText().toString()+" "+lastNameET.getText().toString())
                     .setPhoneNumber(contactET.getText().toString());
             qrCodeImageBitmap = QRCode.from(vCard).bitmap();
             qrCodeImage.setImageBitmap(qrCodeImageBitmap);
             fieldsLayout.setVisibility(View.GONE);
             qrCodeLayout.setVisibility(View.VISIBLE);

             outPutText = firstNameET.getText().toString()+" "+lastNameET.getText().toString()+"\n";
             outPutText+= contactET.getText().toString();
             // "CONTACT" maps to history type "V-CARD", the same as the MyQr branch.
             saveImage("CONTACT", outPutText, qrCodeImageBitmap);
         }else if(type.equals("Email")){
             if(toET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Recevicer Email", Toast.LENGTH_SHORT).show();
                 return;
             }

             // isValidEmail lowercases the address before matching the platform email pattern, so
             // letter case alone never causes a rejection.
             if(!isValidEmail(toET.getText().toString())){
                 Toast.makeText(this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(subjectET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Subject", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(bodyET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Body Detail", Toast.LENGTH_SHORT).show();
                 return;
             }

             // Recipient, subject and body have all been required non-empty above before they
             // reach the QREmail object.
             QREmail email = new QREmail();
             email.setEmail(toET.getText().toString());
             email.setSubject(subjectET.getText().toString());
             email.setBody(bodyET.getText().toString());
             qrCodeImageBitmap = QRCode.from(email).bitmap();
             qrCodeImage.setImageBitmap(qrCodeImageBitmap);
             fieldsLayout.setVisibility(View.GONE);
             qrCodeLayout.setVisibility(View.VISIBLE);
             outPutText = toET.getText().toString()+"\n";
             outPutText+= subjectET.getText().toString()+"\n";
             outPutText+= bodyET.getText().toString();
             saveImage("EMAIL", outPutText, qrCodeImageBitmap);
         }else if(type.equals("Phone")){
             if(phoneET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
                 return;
             }

             // isValidPhone only checks for at least seven characters of any kind, so "555-1234"
             // passes and "12345" fails.
             if(!isValidPhone(phoneET.getText().toString())){
                 Toast.makeText(this, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
                 return;
             }

             Telephone telephone = new Telephone();
             telephone.setTelephone(phoneET.getText().toString());
             qrCodeImageBitmap = QRCode.from(telephone).bitmap();
             qrCodeImage.setImageBitmap(qrCodeImageBitmap);
             fieldsLayout.setVisibility(View.GONE);
             qrCodeLayout.setVisibility(View.VISIBLE);
             outPutText = phoneET.getText().toString();
             saveImage("TEL",outPutText,qrCodeImageBitmap);
         }else if(type.equals("SMS")){
             if(smsPHET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(!isValidPhone(smsPHET.getText().toString())){
                 Toast.makeText(this, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(smsMessageET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Message", Toast.LENGTH_SHORT).show();
                 return;
             }

             SMS sms = new SMS();
             sms.setNumber(smsPHET.getText().toString());
             // The message text goes to the SMS scheme through setSubject.
             sms.setSubject(smsMessageET.getText().toString());
             qrCodeImageBitmap = QRCode.from(sms).bitmap();
             qrCodeImage.setImageBitmap(qrCodeImageBitmap);
             fieldsLayout.setVisibility(View.GONE);
             qrCodeLayout.setVisibility(View.VISIBLE);
             outPutText = smsPHET.getText().toString()+"\n";
             outPutText+=smsMessageET.getText().toString();
             saveImage("SMS",outPutText,qrCodeImageBitmap);
         }else if(type.equals("Geo")){
             if(latET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Lattitude", Toast.LENGTH_SHORT).show();
                 return;
             }

             // isDouble accepts anything Double.parseDouble parses, such as "-33.86" or "1e2"; no
             // latitude or longitude range is checked.
             if(!isDouble(latET.getText().toString())){
                 Toast.makeText(this, "InValid Lattitude", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(longET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Longitude", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(!isDouble(longET.getText().toString())){
                 Toast.makeText(this, "InValid Longitude", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(queryET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Query", Toast.LENGTH_SHORT).show();
                 return;
             }
             // Points are kept as the typed strings, latitude first and longitude second, and
             // QRGeo receives them together with the query.
             List<String> points = new ArrayList<>();
             points.add(latET.getText().toString());
             points.add(longET.getText().toString());
             QRGeo qrGeo = new QRGeo();
             qrGeo.setPoints(points);
             qrGeo.setQuery(queryET.getText().toString());
             qrCodeImageBitmap = QRCode.from(qrGeo).bitmap();
             qrCodeImage.setImageBitmap(qrCodeImageBitmap);
             fieldsLayout.setVisibility(View.GONE);
             qrCodeLayout.setVisibility(View.VISIBLE);
             outPutText = latET.getText().toString()+"\n";
             outPutText+=longET.getText().toString()+"\n";
             outPutText+=queryET.getText().toString();
             saveImage("GEO", outPutText, qrCodeImageBitmap);

         }else if(type.equals("MyQr")){
             // All six fields are required, checked in the order name, organization, address,
             // email, phone, note. This differs from the order of the summary built below.
             if(qrNameET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Name", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(qrOrganizationET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Organization Name", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(qrAddressEt.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Address", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(qrEmailET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(!isValidEmail(qrEmailET.getText().toString())){
                 Toast.makeText(this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(qrPhoneEt.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(!isValidPhone(qrPhoneEt.getText().toString())){
                 Toast.makeText(this, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(qrNoteEt.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Note", Toast.LENGTH_SHORT).show();
                 return;
             }

             VCard vCard = new VCard();
             vCard.setName(qrNameET.getText().toString());
             vCard.setEmail(qrEmailET.getText().toString());
             vCard.setAddress(qrAddressEt.getText().toString());
             vCard.setPhoneNumber(qrPhoneEt.getText().toString());
             vCard.setCompany(qrOrganizationET.getText().toString());
             vCard.setNote(qrNoteEt.getText().toString());
             qrCodeImageBitmap = QRCode.from(vCard).bitmap();
             qrCodeImage.setImageBitmap(qrCodeImageBitmap);
             fieldsLayout.setVisibility(View.GONE);
             qrCodeLayout.setVisibility(View.VISIBLE);

             // The summary lists name, email, address, phone, organization and note, each followed
             // by a newline, so the text ends with a line break.
             outPutText = qrNameET.getText().toString()+"\n";
             outPutText+= qrEmailET.getText().toString()+"\n";
             outPutText+= qrAddressEt.getText().toString()+"\n";
             outPutText+= qrPhoneEt.getText().toString()+"\n";
             outPutText+= qrOrganizationET.getText().toString()+"\n";
             outPutText+= qrNoteEt.getText().toString()+"\n";
             // Saved as "CONTACT", so this entry appears in history as "V-CARD", like the Contacts
             // branch.
             saveImage("CONTACT", outPutText, qrCodeImageBitmap);

         }else if(type.equals("Wifi")){
             if(networkNameET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Network Name", Toast.LENGTH_SHORT).show();
                 return;
             }

             // A password is required unless the spinner shows "No Password". With that choice an
             // empty password passes and is still set as the psk.
             if(passwordET.getText().toString().equals("") && !wifiSpinner.getSelectedItem().toString().equals("No Password")){
                 Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
                 return;
             }
             Wifi wifi = new Wifi();
             wifi.setSsid(networkNameET.getText().toString());
             // The spinner label itself, such as "WPA/WPA2", becomes the authentication value.
             wifi.setAuthentication(wifiSpinner.getSelectedItem().toString());
             wifi.setPsk(passwordET.getText().toString());
             wifi.setHidden(hiddenCheckBox.isChecked());
             qrCodeImageBitmap = QRCode.from(wifi).bitmap();
             qrCodeImage.setImageBitmap(qrCodeImageBitmap);
             fieldsLayout.setVisibility(View.GONE);
             qrCodeLayout.setVisibility(View.VISIBLE);

             outPutText = networkNameET.getText().toString()+"\n";
             outPutText+= passwordET.getText().toString()+"\n";
             outPutText+= wifiSpinner.getSelectedItem().toString()+"\n";
             // Appending the boolean adds "true" or "false" as the last summary line, with no
             // trailing newline.
             outPutText+= hiddenCheckBox.isChecked();

             saveImage("WIFI", outPutText, qrCodeImageBitmap);

         }else if(type.equals("Calendar")){
             // Only name, location and description are checked, because the date and time views
             // always hold text from the prefill or the pickers.
             if(eventNameET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Event Name", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(eventLocationET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Event Location", Toast.LENGTH_SHORT).show();
                 return;
             }

             if(eventDescriptionET.getText().toString().equals("")){
                 Toast.makeText(this, "Enter Event Discription", Toast.LENGTH_SHORT).show();
                 return;
             }
             IEvent iEvent = new IEvent();
             iEvent.setSummary(eventNameET.getText().toString());
             // Start and end are each a date, one space and a time. A start date followed by time
             // "14:30" becomes that date, a space and "14:30".
             iEvent.setStart(startDate.getText().toString()+" "+startTime.getText().toString());
             iEvent.setEnd(endDate.getText().toString()+" "+endTime.getText().toString());
             iEvent.setDescription(eventDescriptionET.getText().toString());
             iEvent.setLocation(eventLocationET.getText().toString());
             // The app's own QRCode class is written fully qualified because the simple name
             // QRCode already refers to the imported library class. It renders the ICal wrapper
             // around the event.
             qrCodeImageBitmap = com.syderix.qrcode.scanner.reader.QRCode.android.QRCode.from(new ICal(iEvent)).bitmap();
             qrCodeImage.setImageBitmap(qrCodeImageBitmap);
             fieldsLayout.setVisibility(View.GONE);
             qrCodeLayout.setVisibility(View.VISIBLE);
             // This branch builds a labelled summary with one "Label : value" line per field,
             // appended to the emptied outPutText.
             outPutText+="Event Name : "+eventNameET.getText().toString()+"\n";
             outPutText+="Start Date : "+startDate.getText().toString()+"\n";
             outPutText+="Start Time : "+startTime.getText().toString()+"\n";
             outPutText+="End Date : "+endDate.getText().toString()+"\n";
             outPutText+="End Time : "+endTime.getText().toString()+"\n";
             // The checkbox only affects this line; the IEvent above receives the start and end
             // strings and nothing about all-day.
             if(allDayEvent.isChecked()){
                 outPutText+="All Day Event : "+"true"+" \n";
             }else{
                 outPutText+="All Day Event : "+"false"+" \n";
             }
             outPutText+="Event Location : "+eventLocationET.getText().toString()+"\n";
             outPutText+="Description : "+eventDescriptionET.getText().toString()+"\n";

             saveImage("CALENDAR", outPutText, qrCodeImageBitmap);
         }
         // Reached after a successful branch, or with an empty string for an unknown type.
         // Validation returns skip it, so the result text view keeps its previous value.
         qrCodeTextView.setText(outPutText);
    }


    private boolean isValidUrl(String str) {
        // Lowercasing before the match means letter case never decides the result.
        str = str.toLowerCase();
        return Patterns.WEB_URL.matcher(str).matches();
    }

    private boolean isValidEmail(String str) {
        str = str.toLowerCase();
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * Any string of length seven or more passes, letters included: "1234567" passes and "123456"
     * fails.
     */
    private boolean isValidPhone(String str) {
        return str.length() >= 7;
    }

    /**
     * Only NumberFormatException is caught. parseDouble also accepts forms such as "NaN",
     * "Infinity" and surrounding whitespace, and callers have already rejected the empty string.
     */
    private boolean isDouble(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Records one history entry per generated code. The entry holds the current time formatted
     * "dd/MM/yyyy hh:mm:ss aa" (12-hour clock with an AM/PM marker), the history type from
     * getResultType, the summary text and the path of a JPEG copy in internal storage. A new
     * HistoryManager is created on every call.
     */
    public void saveImage(String resultType, String outputText, Bitmap bitmap){
        String dateTime = ""+ DateFormat.format("dd/MM/yyyy hh:mm:ss aa", new Date());
        String historyType = getResultType(resultType);
        // The image is written before the history item is added, so the entry can carry its file
        // path. saveToInternal returns the path even when writing throws.
        String path =saveToInternal(bitmap);
        HistoryManager historyManager = new HistoryManager(this);
        historyManager.addHistoryItem(historyType,outputText,dateTime,path,1);
        Log.d("TAG", "handleResult: ended");
    }

    /**
     * Maps generateCode's tags to history types by substring tests in a fixed order, where the
     * first match wins. "URI" gives "WEB-LINK", "TEL" gives "PHONE" and "CONTACT" gives "V-CARD".
     * A tag containing "TEXT" is returned unchanged, any other non-null tag becomes "TEXT", and
     * null returns null.
     */
    private String getResultType(String result){
        String type=null;
        if(result!=null){
            if(result.contains("URI")){
                type="WEB-LINK";
            }else if(result.contains("TEXT")){
                type=result;
            }else if(result.contains("EMAIL")){
                type="EMAIL";
            }else if(result.contains("GEO")){
                type="GEO-LOCATION";
            }else if(result.contains("TEL")){
                type="PHONE";
            }else if(result.contains("CONTACT")){
                type="V-CARD";
            }else if(result.contains("CALENDAR")){
                type="CALENDAR";
            }else if(result.contains("WIFI")){
                type="WIFI";
            }else if(result.contains("SMS")){
                type="SMS";
            }else{
                type="TEXT";

            }
        }

        return type;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app's private files directory and
     * returns its absolute path. The name follows "dd_MM_yyyy_HH_mm_ss.jpg" on a 24-hour clock, so
     * it changes only once per second. Exceptions are printed and the path is returned regardless.
     */
    private  String saveToInternal(Bitmap bitmapImage) {
        String time = ""+ DateFormat.format("dd_MM_yyyy_HH_mm_ss", new Date());

        File mypath=new File(getFilesDir(),time+".jpg");
        String path = mypath.getAbsolutePath();
        Log.d("QRGenerate", "saveToInternal: filepath = "+path );

        FileOutputStream fos = null;
        try {
            // The stream is opened on the file object itself, so the file is created or truncated
            // here before compress writes into it.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
