/*
 * Holds one file string, exposes it as LiveData for observers, and hands that same string to the
 * repository's saveImage when saveFile() is called.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.branelia.data.BraneliaRepository

class FileExportViewModel(file: String, private val braneliaRepository: BraneliaRepository) : ViewModel() {

    private val _file = file
    private val fileLiveData = MutableLiveData<String>().apply { value = file }
    val file: LiveData<String> = fileLiveData

    fun saveFile() {
        braneliaRepository.saveImage(_file)
    }
}
