/*
 * security-lib: the native part of magic.security.plugins.NativeRSA.
 *
 * NativeRSA.encrypt(text) returns the Base64 (one line, no newlines) of the RSA PKCS#1 v1.5
 * encryption of the text's UTF-8 bytes with the 2048-bit public key below, using OpenSSL's
 * libcrypto. Its private half is kept only in src/test/resources/security-lib-private.pem, where
 * the test decrypts. A text longer than 245 UTF-8 bytes does not fit one RSA block and throws.
 */
#include <jni.h>
#include <openssl/err.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/rsa.h>

static const char PUBLIC_KEY_PEM[] =
    "-----BEGIN PUBLIC KEY-----\n"
    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnblq9h+so4ubQV1JAQyM\n"
    "us08Q9q/wLJavo8/XvvREZdADyk7Imdw69X1WsqJv0bpR15jSnWRLZ7Ts6kg7tn5\n"
    "J00G8MarjSSLGtW0TnIHkRYezUNRtQ1xP6ZQc5tOWQAf8TS5Vef/uaMfkvDKOxBn\n"
    "l/1tvbepo5etI8xKmY/qz6LJjnV0Lqa2b4RJdV/IGTcbAJik6PzFdC1AvUA+eDA7\n"
    "cMTvT7L/RDqpFbKxCoHsxMvwG8GAGz69P1ZSmkQ7/U5hYz7ArU7qKmxBVASAO7L/\n"
    "V7VQinGHdMbKgJ5+9CRccssk2mGweel63Vec0sVij3tke+yU31J1afir3+vHvouJ\n"
    "5wIDAQAB\n"
    "-----END PUBLIC KEY-----\n";

/* Throws a java.lang.RuntimeException with the given message. */
static void throw_runtime(JNIEnv *env, const char *msg)
{
    jclass cls = (*env)->FindClass(env, "java/lang/RuntimeException");

    if (cls != NULL)
        (*env)->ThrowNew(env, cls, msg);
}

/* Returns text.getBytes("UTF-8"), or NULL with a Java exception pending. */
static jbyteArray utf8_bytes(JNIEnv *env, jstring text)
{
    jclass cls = (*env)->GetObjectClass(env, text);
    jmethodID get_bytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");

    if (get_bytes == NULL || charset == NULL)
        return NULL;
    return (*env)->CallObjectMethod(env, text, get_bytes, charset);
}

JNIEXPORT jstring JNICALL
Java_magic_security_plugins_NativeRSA_encrypt(JNIEnv *env, jclass clazz, jstring text)
{
    jstring result = NULL;
    jbyteArray bytes;
    jbyte *in;
    size_t in_len, out_len = 0;
    BIO *bio = NULL;
    EVP_PKEY *key = NULL;
    EVP_PKEY_CTX *ctx = NULL;
    unsigned char *out = NULL, *b64 = NULL;

    if (text == NULL)
        return NULL;
    bytes = utf8_bytes(env, text);
    if (bytes == NULL)
        return NULL;
    in_len = (size_t)(*env)->GetArrayLength(env, bytes);
    in = (*env)->GetByteArrayElements(env, bytes, NULL);
    if (in == NULL)
        return NULL;

    bio = BIO_new_mem_buf(PUBLIC_KEY_PEM, -1);
    key = bio != NULL ? PEM_read_bio_PUBKEY(bio, NULL, NULL, NULL) : NULL;
    ctx = key != NULL ? EVP_PKEY_CTX_new(key, NULL) : NULL;
    if (ctx == NULL
            || EVP_PKEY_encrypt_init(ctx) <= 0
            || EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) <= 0
            || EVP_PKEY_encrypt(ctx, NULL, &out_len, (unsigned char *)in, in_len) <= 0
            || (out = OPENSSL_malloc(out_len)) == NULL
            || EVP_PKEY_encrypt(ctx, out, &out_len, (unsigned char *)in, in_len) <= 0
            || (b64 = OPENSSL_malloc(4 * ((out_len + 2) / 3) + 1)) == NULL) {
        ERR_clear_error();
        throw_runtime(env, "security-lib: RSA encryption failed");
        goto done;
    }
    EVP_EncodeBlock(b64, out, (int)out_len);
    result = (*env)->NewStringUTF(env, (const char *)b64); /* Base64 is plain ASCII */

done:
    OPENSSL_free(b64);
    OPENSSL_free(out);
    EVP_PKEY_CTX_free(ctx);
    EVP_PKEY_free(key);
    BIO_free(bio);
    (*env)->ReleaseByteArrayElements(env, bytes, in, JNI_ABORT);
    return result;
}
