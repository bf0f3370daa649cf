package com.telvilor.main.ezeepasar.profile.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ProfileBinding4

/**
 * Only inflates and shows the ProfileBinding4 layout; it has no other behaviour.
 */
class EzeepasarProfileActivity : AppCompatActivity() {

    private val binding by lazy { ProfileBinding4.inflate(LayoutInflater.from(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
