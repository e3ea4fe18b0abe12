/*
 * Wraps file streams in AES/CBC/PKCS5Padding ciphers keyed from a password. openEncryptStream
 * writes a random IV, then for version 1 a random 16-byte salt, before the ciphertext.
 * openDecryptStream must be given the same version so it reads those headers back in the same
 * order and derives the same key. Version 1 keys come from deriveKeyPbkdf2; every other version
 * uses deriveKeySha256.
 */
package app.crypto

import app.Logger2
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class CryptoStreams {
    companion object {
        @JvmStatic
        fun deriveKeyPbkdf2(password: String, salt: ByteArray): SecretKeySpec {
            val skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val passwordChars = password.toCharArray()
            val pbeSpec = PBEKeySpec(passwordChars, salt, 1000, 256)
            val secret = skf.generateSecret(pbeSpec)
            return SecretKeySpec(secret.encoded, "AES")
        }

        @JvmStatic
        fun deriveKeySha256(password: String): SecretKeySpec {
            val sha256 = MessageDigest.getInstance("SHA-256")
            sha256.update(password.toByteArray(StandardCharsets.UTF_8))
            // only the first 16 bytes of the digest are used as the AES key
            val result = ByteArray(16)
            System.arraycopy(sha256.digest(), 0, result, 0, 16)
            return SecretKeySpec(result, "AES")
        }
    }

    fun openDecryptStream(stream: FileInputStream, password: String, version: Int): CipherInputStream {
        val aes = Cipher.getInstance("AES/CBC/PKCS5Padding")

        var iv = ByteArray(aes.blockSize)
        // AES has a 16-byte block, so the first 16 bytes of the stream are taken as the IV. A
        // short read, or -1 at end of stream, throws instead of decrypting with a partial IV.
        val read = stream.read(iv)
        if (read < iv.size) {
            Logger2.w("CryptographModel", "no iv spec")
            throw IOException("no iv spec")
        }
        val ivSpec = IvParameterSpec(iv)

        var key: SecretKeySpec
        if (version == 1) {
            // for v1, read salt and derive key by PBKDF2(password+salt)
            val salt = ByteArray(16) // 128 bits
            val readSalt = stream.read(salt)
            if (readSalt < salt.size) {
                Logger2.w("CryptographModel", "no salt")
                throw IOException("no salt")
            }
            key = deriveKeyPbkdf2(password, salt)
        } else {
            // otherwise, derive key just by SHA256(password)
            key = deriveKeySha256(password)
        }
        aes.init(Cipher.DECRYPT_MODE, key, ivSpec)
        return CipherInputStream(stream, aes)
    }

    fun openEncryptStream(stream: FileOutputStream, password: String, version: Int): CipherOutputStream {
        val aes = Cipher.getInstance("AES/CBC/PKCS5Padding")

        var iv = ByteArray(aes.blockSize)
        SecureRandom().nextBytes(iv)
        val ivSpec = IvParameterSpec(iv)
        // The IV is written in the clear before any salt and ciphertext, matching the order
        // openDecryptStream reads them in.
        stream.write(iv)

        var key: SecretKeySpec
        if (version == 1) {
            // for v1, generate new random salt and encode to file and derive key by PBKDF2(password+salt)
            val salt = ByteArray(16) // 128 bits
            SecureRandom().nextBytes(salt)
            stream.write(salt)
            key = deriveKeyPbkdf2(password, salt)
        } else {
            // otherwise, derive key just by SHA256(password)
            key = deriveKeySha256(password)
        }
        aes.init(Cipher.ENCRYPT_MODE, key, ivSpec)
        return CipherOutputStream(stream, aes)
    }
}
