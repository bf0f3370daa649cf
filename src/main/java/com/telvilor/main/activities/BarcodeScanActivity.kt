/*
 * Launches one of three camera barcode scanner screens once the camera permission is granted, and
 * passes the scanned text to subclasses through onScanResult. Each open method either starts its
 * scanner directly or asks for the permission under its own request code (321, 322, 323).
 * onRequestPermissionsResult maps that code back to the same scanner once the user grants it.
 * Every scanner is started with request code 3233, so onActivityResult reads the SCAN_RESULT extra
 * along a single path. Subclasses call an open method and override onScanResult.
 */
package com.telvilor.main.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.branelia.activities.BarcodeScannerBraneliaActivity
import com.telvilor.main.qrcode.activities.BarcodeScannerActivity
import com.telvilor.main.qrcode.activities.BarcodeScannerChoiceActivity

/**
 * Open so that scanning screens can extend it. It inherits BaseActivity2's result routing, which
 * runs before the scan handling because onActivityResult calls super first.
 */
open class BarcodeScanActivity : BaseActivity2() {
    companion object BarcodeScanActivityCompanion {

    }

    /**
     * The permission is checked against the application context. When it is missing, the scanner
     * is not started here but later, from onRequestPermissionsResult under code 321.
     */
    fun openBarcodeScanner(){
        if (ContextCompat.checkSelfPermission(EzeelinkApplication.requireInstance(),Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,arrayOf(Manifest.permission.CAMERA),321)
        }else {
            val intent = Intent(EzeelinkApplication.requireInstance(), BarcodeScannerActivity::class.java)
            startActivityForResult(intent, 3233)
        }
    }
    /**
     * Follows the same flow as openBarcodeScanner, with code 322 leading to the choice screen once
     * the permission is granted.
     */
    fun openBarcodeScannerChoice(){
        if (ContextCompat.checkSelfPermission(EzeelinkApplication.requireInstance(),Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,arrayOf(Manifest.permission.CAMERA),322)
        }else{
            val intent = Intent(EzeelinkApplication.requireInstance(),
                BarcodeScannerChoiceActivity::class.java)
            startActivityForResult( intent, 3233 )
        }
    }
    /**
     * Follows the same flow again, with code 323 leading to BarcodeScannerBraneliaActivity.
     */
    fun openBarcodeScannerBranelia(){
        if (ContextCompat.checkSelfPermission(EzeelinkApplication.requireInstance(),Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,arrayOf(Manifest.permission.CAMERA),323)
        }else{
            val intent = Intent(EzeelinkApplication.requireInstance(),
                BarcodeScannerBraneliaActivity::class.java)
            startActivityForResult( intent, 3233 );

        }
    }

    /**
     * The default does nothing. It receives an empty string when the scanner returned RESULT_OK
     * without a SCAN_RESULT extra.
     */
    open fun onScanResult(cardNumber:String){

    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled scans and other request codes fall through without calling onScanResult. On
        // RESULT_OK the intent must be present, since !! throws otherwise.
        if( resultCode == Activity.RESULT_OK && requestCode == 3233) {
            var result = intent!!.getStringExtra( "SCAN_RESULT" );
            onScanResult(result ?: "")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant entry is checked because each request asks for the camera alone. An
        // empty array, as delivered when the request is interrupted, counts as a denial and shows
        // the short toast.
        when(requestCode){
            321->{
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    val intent = Intent(EzeelinkApplication.requireInstance(), BarcodeScannerActivity::class.java)
                    startActivityForResult( intent, 3233 );
                }else{
                    Toast.makeText(applicationContext,"Gagal Request Camera",
                        Toast.LENGTH_SHORT).show()
                }
            }
            322->{
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    val intent = Intent(
                        EzeelinkApplication.requireInstance(),
                        BarcodeScannerChoiceActivity::class.java
                    )
                    startActivityForResult( intent, 3233 )
                }else{
                    Toast.makeText(applicationContext,"Gagal Request Camera",
                        Toast.LENGTH_SHORT).show()
                }
            }
            323->{
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    val intent = Intent(
                        EzeelinkApplication.requireInstance(),
                        BarcodeScannerBraneliaActivity::class.java
                    )
                    startActivityForResult( intent, 3233 )
                }else{
                    Toast.makeText(applicationContext,"Gagal Request Camera",
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
