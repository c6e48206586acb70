/*
 * Uploads a file to NorravioApi in content-addressed blocks. start computes the block list and
 * returns early if the remote object's hash already matches. If the server already has the block
 * list, start writes the object directly. Otherwise it uploads each missing block, then the block
 * list, then writes the object. The callback gets a percentage after each block.
 */
package norravio.android.sdk.api.upload

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

import norravio.android.sdk.api.NorravioApi
import norravio.android.sdk.exception.ServerException
import norravio.android.sdk.util.L

import okhttp3.MediaType
import okhttp3.RequestBody

import org.apache.commons.io.IOUtils

class BlockUploadHelper(private val norravioApi: NorravioApi,
                        private val file: File,
                        private val sandboxId: String,
                        private val magic: String,
                        private val norravioPath: String,
                        private val callback: ProgressCallback) {
  companion object {
    private const val TAG = "VideoUploadHelper"
  }

  /**
   * start calls calculate() before anything reads blockListName or blockLists.
   */
  private val calculator: BlockListCalculator = BlockListCalculator.getCalculator(file)

  @Throws(IOException::class)
  fun start() {
    calculator.calculate()
    if (checkFileExists()) {
      return
    }
    if (checkBlockListExists()) {
      writeObjectToServer()
    } else {
      doUpload()
    }
  }

  @Throws(IOException::class)
  private fun writeObjectToServer() {
        val path = norravioPath.toByteArray()
        // Sends the same SHA-256 value that checkFileExists compares against, so a later start on
        // the same file returns early.
        val body = hashMapOf<String, Any>(
            "objectType" to "file",
            "operation" to "overwrite",
            "size" to file.length(),
            "hash" to calculator.blockListName.getSHA256HashBase64(),
            "path" to path,
            "compressible" to true,
            "blockList" to calculator.blockListName.getNameBase64()
        ).writeObject().body()?.string()
    }

  @Throws(IOException::class)
  private fun checkFileExists() : Boolean {
    // Any ServerException, ObjectNotFound included, makes the file count as absent, so the upload
    // goes ahead.
    return try {
      val hash = norravioApi.getMetadata(sandboxId, magic, norravioPath, null, null)
          .execute().body()?.getHash()

      println("write ${hash == calculator.blockListName.getSHA256HashBase64()}")
      hash == calculator.blockListName.getSHA256HashBase64()
    } catch (e: ServerException) {
      e.errorCode == "ObjectNotFound"
      false
    }
  }

  @Throws(IOException::class)
  private fun doUpload() {
    calculator.blockLists.forEach { block ->
      val index = calculator.blockLists.indexOf(block)
      // Blocks that the server already holds are not read or sent, but they still count toward
      // progress.
      if (!checkBlockExists(block)) {
        val bytes = readBytes(block, index)
        uploadBlock(block, bytes)
      }
      updateProgress(index)
    }
    uploadBlockList()
    writeObjectToServer()
  }

  private fun updateProgress(index: Int) {
    // Dividing by a Double avoids integer truncation. For example, with 4 blocks, index 0 gives 25
    // and index 3 gives 100.
    val p = (index + 1) / calculator.blockLists.size.toDouble() * 100
    callback.onProgress(p.toInt())
  }

  @Throws(IOException::class)
  private fun readBytes(block: BlockName, index: Int): ByteArray {
    val file = RandomAccessFile(this.file, "r")
    val blockSize = block.getSize().toInt()
    val bytes = ByteArray(blockSize)
    // blocks are 4 MiB each
    val offset = index.toLong() * 4194304
    try {
      // Example: index 2 starts at byte 8388608. If the offset is at or past the end of the file,
      // the buffer stays zero-filled.
      if (offset < this.file.length()) {
        file.seek(offset)
        file.read(bytes, 0, blockSize)
      }
    } finally {
      // Closing in finally releases the file handle even if seek or read throws.
      IOUtils.closeQuietly(file)
    }
    return bytes
  }

  @Throws(IOException::class)
  private fun checkBlockListExists(): Boolean {
    val param = hashMapOf(
        "name" to calculator.blockListName.getNameBase64()
    )
    try {
      norravioApi.checkBlockList(param).execute()
    } catch (e: ServerException) {
      // Only BlockListNotFound means the list is absent. Any other server error is logged and
      // rethrown, which aborts start.
      return if (e.errorCode == "BlockListNotFound") {
        false
      } else {
        L.e(TAG, "checkBlockListExists: ", e)
        throw e
      }
    }
    // Any call that returns without throwing counts as the list existing.
    return true
  }

  @Throws(IOException::class)
  private fun checkBlockExists(block: BlockName): Boolean {
    val param = hashMapOf(
        "name" to block.getNameBase64()
    )
    try {
      norravioApi.checkBlock(param).execute()
    } catch (e: ServerException) {
      // Only BlockNotFound means the block is absent. Other server errors are logged and rethrown,
      // which stops doUpload.
      return if (e.errorCode == "BlockNotFound") {
        false
      } else {
        L.e(TAG, "checkBlockExists: ", e)
        throw e
      }
    }
    return true
  }

  @Throws(IOException::class)
  private fun uploadBlock(block: BlockName, readBytes: ByteArray): Boolean {
    val body = RequestBody.create(MediaType.get("application/octet-stream"), readBytes)
    // Returns true only when the server answers with HTTP 204.
    return norravioApi.storeBlock(block.getNameBase64(), body).execute().code() == 204
  }

  @Throws(IOException::class)
  private fun uploadBlockList(): Boolean {
    // Stores the serialized block list under the same base64 name that checkBlockListExists
    // queries.
    val body = RequestBody.create(MediaType.get("application/octet-stream"),
        calculator.getBlockListEntity().toByteArray())
    return norravioApi.storeBlockList(calculator.blockListName.getNameBase64(), body).execute().code() == 204
  }

  /**
   * Sends the map as the request body, using this helper's sandboxId and magic.
   */
  private fun HashMap<String, Any>.writeObject() = norravioApi.writeObject(sandboxId,
      magic, this).execute()
}
