/*
 * Stand-in for the app's JNI library "open_ssl" (sw.viewer.utils.SecretVaultCrypto): AES-GCM
 * through OpenSSL's EVP interface (libssl-dev). The key length picks AES-128, -192 or -256; the
 * tag is 16 bytes. Both calls return the length written to outputBuffer, or -1 when the
 * arguments don't fit or (on decryption) the tag does not authenticate.
 */
#include <jni.h>
#include <openssl/evp.h>

static const EVP_CIPHER *cipher_for(jint keyLength) {
    switch (keyLength) {
        case 16: return EVP_aes_128_gcm();
        case 24: return EVP_aes_192_gcm();
        case 32: return EVP_aes_256_gcm();
        default: return NULL;
    }
}

/* Runs one GCM pass; encrypt writes the tag into tag, decrypt checks it. */
static jint run_gcm(JNIEnv *env, int encrypt, jbyteArray input, jint inputLength, jbyteArray aad,
                    jint aadLength, jbyteArray tag, jbyteArray key, jbyteArray iv, jint ivLength,
                    jbyteArray output) {
    if (input == NULL || aad == NULL || tag == NULL || key == NULL || iv == NULL || output == NULL) {
        return -1;
    }
    const EVP_CIPHER *cipher = cipher_for((*env)->GetArrayLength(env, key));
    if (cipher == NULL || inputLength < 0 || aadLength < 0 || ivLength <= 0
            || inputLength > (*env)->GetArrayLength(env, input)
            || aadLength > (*env)->GetArrayLength(env, aad)
            || ivLength > (*env)->GetArrayLength(env, iv)
            || (*env)->GetArrayLength(env, tag) < 16
            || (*env)->GetArrayLength(env, output) < inputLength) {
        return -1;
    }

    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *a = (*env)->GetByteArrayElements(env, aad, NULL);
    jbyte *t = (*env)->GetByteArrayElements(env, tag, NULL);
    jbyte *k = (*env)->GetByteArrayElements(env, key, NULL);
    jbyte *v = (*env)->GetByteArrayElements(env, iv, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);

    int ok = 0, length = 0, final = 0;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    if (ctx != NULL
            && EVP_CipherInit_ex(ctx, cipher, NULL, NULL, NULL, encrypt)
            && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_IVLEN, ivLength, NULL)
            && EVP_CipherInit_ex(ctx, NULL, NULL, (unsigned char *) k, (unsigned char *) v, encrypt)
            && (aadLength == 0 || EVP_CipherUpdate(ctx, NULL, &length, (unsigned char *) a, aadLength))
            && EVP_CipherUpdate(ctx, (unsigned char *) out, &length, (unsigned char *) in, inputLength)
            && (encrypt || EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, 16, t))
            && EVP_CipherFinal_ex(ctx, (unsigned char *) out + length, &final)
            && (!encrypt || EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, 16, t))) {
        ok = 1;
    }
    EVP_CIPHER_CTX_free(ctx);

    (*env)->ReleaseByteArrayElements(env, output, out, ok ? 0 : JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, iv, v, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, tag, t, ok && encrypt ? 0 : JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, aad, a, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    return ok ? length + final : -1;
}

JNIEXPORT jint JNICALL Java_sw_viewer_utils_SecretVaultCrypto_DecryptAESGCM(
        JNIEnv *env, jclass cls, jbyteArray cypherText, jint cypherTextLength, jbyteArray aad,
        jint aadLength, jbyteArray tag, jbyteArray psw, jbyteArray iv, jint ivLength,
        jbyteArray outputBuffer) {
    (void) cls;
    return run_gcm(env, 0, cypherText, cypherTextLength, aad, aadLength, tag, psw, iv, ivLength,
                   outputBuffer);
}

JNIEXPORT jint JNICALL Java_sw_viewer_utils_SecretVaultCrypto_EncryptAESGCM(
        JNIEnv *env, jclass cls, jbyteArray plainText, jint plainTextLength, jbyteArray aadInput,
        jint aadInputLength, jbyteArray tag, jbyteArray psw, jbyteArray iv, jint ivLength,
        jbyteArray outputBuffer) {
    (void) cls;
    return run_gcm(env, 1, plainText, plainTextLength, aadInput, aadInputLength, tag, psw, iv,
                   ivLength, outputBuffer);
}
