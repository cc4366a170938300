/*
 * STAND-IN for the native library libRisk (System.loadLibrary("Risk") in
 * com.jd.jr.risk.RiskHelper), which can't be had here. It implements each native method RiskHelper
 * declares, in plain C (no assembly), so it builds on x86 and Arm alike, and keeps only what the
 * Java side relies on. It makes no cryptographic claim: nothing here is real encryption.
 *
 * - The Java side hands it the storage directory ("…/", JDTDRiskService.storageDir) in check's
 *   argument and in the last argument of encryptDeviceData, encryptOrderData and decryptMessage.
 *   SaveSecretKey gets no directory, so the stand-in keeps the last one it was handed.
 * - SaveSecretKey(id, token) saves the certificate as the file "riskCert" in that directory (two
 *   lines: id, token) and answers "true"; "" when it can't (no directory yet, empty id or token,
 *   a line break in them, an id over 1023 bytes, or the write failed).
 * - check(dir) answers "true" when a certificate with an id and a token is saved there, else
 *   "false".
 * - encryptDeviceData(data, dir) needs no certificate (it is what the certificate request sends):
 *   the data's UTF-8 bytes in Base64 (standard alphabet, one line). The stand-in server
 *   (stubs/payserver/RiskActions.java) reads it back the same way.
 * - encryptOrderData(plainData, device, eventType, screenTime, dir) carries only the plain data
 *   (the real library also packs the device data, event type and screen time): each UTF-16 unit
 *   XOR the saved token's bytes in turn, written as 4 lowercase hex digits. decryptMessage(text,
 *   dir) is its inverse. Both answer "" without a saved certificate, and decryptMessage also for
 *   text that is not such hex.
 * - getCode(key, data): the same transform keyed by key ("" for an empty key). test(bytes)
 *   answers a copy of its bytes. Nothing in the Java code calls these two.
 *
 * Build (JAVA_HOME is the JDK's home, e.g. dirname of dirname of readlink -f $(which javac)):
 *   gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o <dir on java.library.path>/libRisk.so stubs/native/risk.c
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define CERT_FILE "riskCert"
#define MAX_PATH 4096
#define MAX_ID 1023

static pthread_mutex_t dir_lock = PTHREAD_MUTEX_INITIALIZER;
static char last_dir[MAX_PATH];

static jstring text(JNIEnv *env, const char *s)
{
	return (*env)->NewStringUTF(env, s);
}

/* The string's UTF-8 bytes (malloc'd, NUL-terminated; *len without the NUL), or NULL. */
static char *utf8_bytes(JNIEnv *env, jstring s, size_t *len)
{
	jclass string_class;
	jmethodID get_bytes;
	jbyteArray bytes;
	jsize n;
	char *out;

	if (s == NULL)
		return NULL;
	string_class = (*env)->FindClass(env, "java/lang/String");
	if (string_class == NULL)
		return NULL;
	get_bytes = (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B");
	if (get_bytes == NULL)
		return NULL;
	bytes = (jbyteArray)(*env)->CallObjectMethod(env, s, get_bytes, text(env, "UTF-8"));
	if ((*env)->ExceptionCheck(env) || bytes == NULL)
		return NULL;
	n = (*env)->GetArrayLength(env, bytes);
	out = malloc((size_t)n + 1);
	if (out == NULL)
		return NULL;
	(*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *)out);
	out[n] = '\0';
	if (len != NULL)
		*len = (size_t)n;
	return out;
}

/* "<dir>/riskCert" into path; 0 when dir is empty or too long. */
static int cert_path(const char *dir, char *path, size_t size)
{
	size_t n = strlen(dir);
	int written;

	if (n == 0)
		return 0;
	written = snprintf(path, size, "%s%s%s", dir, dir[n - 1] == '/' ? "" : "/", CERT_FILE);
	return written > 0 && (size_t)written < size;
}

/* Keeps the directory the Java side handed over, for SaveSecretKey; returns a malloc'd copy. */
static char *take_dir(JNIEnv *env, jstring dir)
{
	char *d = utf8_bytes(env, dir, NULL);

	if (d != NULL && d[0] != '\0' && strlen(d) < MAX_PATH) {
		pthread_mutex_lock(&dir_lock);
		strcpy(last_dir, d);
		pthread_mutex_unlock(&dir_lock);
	}
	return d;
}

static void chomp(char *line)
{
	size_t n = strlen(line);

	while (n > 0 && (line[n - 1] == '\n' || line[n - 1] == '\r'))
		line[--n] = '\0';
}

/* The saved certificate's token (malloc'd), or NULL when none with an id and a token is saved. */
static char *read_token(const char *dir)
{
	char path[MAX_PATH + sizeof(CERT_FILE) + 1];
	char id[MAX_ID + 2];
	char *token;
	FILE *f;
	long size;

	if (dir == NULL || !cert_path(dir, path, sizeof(path)))
		return NULL;
	f = fopen(path, "r");
	if (f == NULL)
		return NULL;
	if (fseek(f, 0, SEEK_END) != 0 || (size = ftell(f)) < 0 || fseek(f, 0, SEEK_SET) != 0) {
		fclose(f);
		return NULL;
	}
	token = malloc((size_t)size + 1);
	if (token == NULL || fgets(id, sizeof(id), f) == NULL || fgets(token, (int)size + 1, f) == NULL) {
		free(token);
		fclose(f);
		return NULL;
	}
	fclose(f);
	chomp(id);
	chomp(token);
	if (id[0] == '\0' || token[0] == '\0') {
		free(token);
		return NULL;
	}
	return token;
}

/* Each UTF-16 unit of s XOR key[i % key_len], as 4 hex digits. */
static jstring mix_to_hex(JNIEnv *env, jstring s, const char *key, size_t key_len)
{
	static const char digits[] = "0123456789abcdef";
	const jchar *units;
	jsize n, i;
	char *out;
	jstring result;

	n = (*env)->GetStringLength(env, s);
	units = (*env)->GetStringChars(env, s, NULL);
	if (units == NULL)
		return NULL;
	out = malloc((size_t)n * 4 + 1);
	if (out == NULL) {
		(*env)->ReleaseStringChars(env, s, units);
		return NULL;
	}
	for (i = 0; i < n; i++) {
		unsigned int u = (unsigned int)(units[i] ^ (unsigned char)key[(size_t)i % key_len]);
		out[i * 4] = digits[(u >> 12) & 0xf];
		out[i * 4 + 1] = digits[(u >> 8) & 0xf];
		out[i * 4 + 2] = digits[(u >> 4) & 0xf];
		out[i * 4 + 3] = digits[u & 0xf];
	}
	out[(size_t)n * 4] = '\0';
	(*env)->ReleaseStringChars(env, s, units);
	result = text(env, out);
	free(out);
	return result;
}

static int hex_value(char c)
{
	if (c >= '0' && c <= '9')
		return c - '0';
	if (c >= 'a' && c <= 'f')
		return c - 'a' + 10;
	if (c >= 'A' && c <= 'F')
		return c - 'A' + 10;
	return -1;
}

/* The inverse of mix_to_hex; "" when hex is not 4 hex digits per unit. */
static jstring unmix_from_hex(JNIEnv *env, const char *hex, const char *key, size_t key_len)
{
	size_t len = strlen(hex), n, i;
	jchar *units;
	jstring result;

	if (len % 4 != 0)
		return text(env, "");
	n = len / 4;
	units = malloc((n == 0 ? 1 : n) * sizeof(jchar));
	if (units == NULL)
		return NULL;
	for (i = 0; i < n; i++) {
		unsigned int u = 0;
		int k;
		for (k = 0; k < 4; k++) {
			int v = hex_value(hex[i * 4 + k]);
			if (v < 0) {
				free(units);
				return text(env, "");
			}
			u = (u << 4) | (unsigned int)v;
		}
		units[i] = (jchar)(u ^ (unsigned char)key[i % key_len]);
	}
	result = (*env)->NewString(env, units, (jsize)n);
	free(units);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_jd_jr_risk_RiskHelper_check(JNIEnv *env, jobject self, jstring jsonData)
{
	char *dir = take_dir(env, jsonData);
	char *token = read_token(dir);
	int saved = token != NULL;

	(void)self;
	free(token);
	free(dir);
	return text(env, saved ? "true" : "false");
}

JNIEXPORT jbyteArray JNICALL Java_com_jd_jr_risk_RiskHelper_test(JNIEnv *env, jobject self, jbyteArray data)
{
	jsize n;
	jbyte *bytes;
	jbyteArray copy;

	(void)self;
	if (data == NULL)
		return NULL;
	n = (*env)->GetArrayLength(env, data);
	copy = (*env)->NewByteArray(env, n);
	if (copy == NULL)
		return NULL;
	bytes = (*env)->GetByteArrayElements(env, data, NULL);
	if (bytes == NULL)
		return NULL;
	(*env)->SetByteArrayRegion(env, copy, 0, n, bytes);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	return copy;
}

JNIEXPORT jstring JNICALL Java_com_jd_jr_risk_RiskHelper_getCode(JNIEnv *env, jobject self, jstring key, jstring data)
{
	size_t key_len = 0;
	char *k = utf8_bytes(env, key, &key_len);
	jstring result;

	(void)self;
	if (k == NULL || key_len == 0 || data == NULL) {
		free(k);
		return text(env, "");
	}
	result = mix_to_hex(env, data, k, key_len);
	free(k);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_jd_jr_risk_RiskHelper_SaveSecretKey(JNIEnv *env, jobject self, jstring id, jstring token)
{
	char path[MAX_PATH + sizeof(CERT_FILE) + 1];
	char tmp[sizeof(path) + 4];
	char *i = utf8_bytes(env, id, NULL);
	char *t = utf8_bytes(env, token, NULL);
	int ok = 0;
	FILE *f;

	(void)self;
	if (i != NULL && t != NULL && i[0] != '\0' && t[0] != '\0' && strlen(i) <= MAX_ID
			&& strpbrk(i, "\r\n") == NULL && strpbrk(t, "\r\n") == NULL) {
		pthread_mutex_lock(&dir_lock);
		if (cert_path(last_dir, path, sizeof(path))) {
			snprintf(tmp, sizeof(tmp), "%s.tmp", path);
			f = fopen(tmp, "w");
			if (f != NULL) {
				ok = fprintf(f, "%s\n%s\n", i, t) > 0;
				ok = fclose(f) == 0 && ok;
				ok = ok && rename(tmp, path) == 0;
				if (!ok)
					remove(tmp);
			}
		}
		pthread_mutex_unlock(&dir_lock);
	}
	free(i);
	free(t);
	return text(env, ok ? "true" : "");
}

JNIEXPORT jstring JNICALL Java_com_jd_jr_risk_RiskHelper_encryptOrderData(JNIEnv *env, jobject self,
		jstring plainData, jstring device, jstring eventType, jstring screenTime, jstring storageDir)
{
	char *dir = take_dir(env, storageDir);
	char *token = read_token(dir);
	jstring result;

	(void)self;
	(void)device;
	(void)eventType;
	(void)screenTime;
	free(dir);
	if (token == NULL || plainData == NULL) {
		free(token);
		return text(env, "");
	}
	result = mix_to_hex(env, plainData, token, strlen(token));
	free(token);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_jd_jr_risk_RiskHelper_encryptDeviceData(JNIEnv *env, jobject self,
		jstring data, jstring storageDir)
{
	static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	size_t len = 0, i, o = 0;
	unsigned char *in;
	char *out;
	jstring result;

	(void)self;
	free(take_dir(env, storageDir));
	in = (unsigned char *)utf8_bytes(env, data, &len);
	if (in == NULL)
		return text(env, "");
	out = malloc((len + 2) / 3 * 4 + 1);
	if (out == NULL) {
		free(in);
		return NULL;
	}
	for (i = 0; i + 2 < len; i += 3) {
		unsigned long v = ((unsigned long)in[i] << 16) | ((unsigned long)in[i + 1] << 8) | in[i + 2];
		out[o++] = alphabet[(v >> 18) & 63];
		out[o++] = alphabet[(v >> 12) & 63];
		out[o++] = alphabet[(v >> 6) & 63];
		out[o++] = alphabet[v & 63];
	}
	if (len - i == 1) {
		unsigned long v = (unsigned long)in[i] << 16;
		out[o++] = alphabet[(v >> 18) & 63];
		out[o++] = alphabet[(v >> 12) & 63];
		out[o++] = '=';
		out[o++] = '=';
	} else if (len - i == 2) {
		unsigned long v = ((unsigned long)in[i] << 16) | ((unsigned long)in[i + 1] << 8);
		out[o++] = alphabet[(v >> 18) & 63];
		out[o++] = alphabet[(v >> 12) & 63];
		out[o++] = alphabet[(v >> 6) & 63];
		out[o++] = '=';
	}
	out[o] = '\0';
	free(in);
	result = text(env, out);
	free(out);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_jd_jr_risk_RiskHelper_decryptMessage(JNIEnv *env, jobject self,
		jstring encryptedMessage, jstring storageDir)
{
	char *dir = take_dir(env, storageDir);
	char *token = read_token(dir);
	char *hex;
	jstring result;

	(void)self;
	free(dir);
	if (token == NULL) {
		return text(env, "");
	}
	hex = utf8_bytes(env, encryptedMessage, NULL);
	if (hex == NULL) {
		free(token);
		return text(env, "");
	}
	result = unmix_from_hex(env, hex, token, strlen(token));
	free(hex);
	free(token);
	return result;
}
