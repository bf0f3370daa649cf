package com.telvilor.main.ezeepasar.profile.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivityEzeepasarProfileBinding

/**
 * Only inflates and shows the activity_ezeepasar_profile layout; it has no other behaviour.
 */
class EzeepasarProfileActivity : AppCompatActivity() {

    private val binding by lazy { ActivityEzeepasarProfileBinding.inflate(LayoutInflater.from(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
