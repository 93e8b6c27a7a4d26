/*
 * The serial port's native side: opens a line in raw mode at a baud rate and hands Java a
 * FileDescriptor for it (com.printer.sdk.serial.SerialPort).
 */
#include <jni.h>
#include <fcntl.h>
#include <termios.h>
#include <unistd.h>

static speed_t to_speed(jint baudrate) {
    switch (baudrate) {
        case 1200: return B1200;
        case 2400: return B2400;
        case 4800: return B4800;
        case 9600: return B9600;
        case 19200: return B19200;
        case 38400: return B38400;
        case 57600: return B57600;
        case 115200: return B115200;
        case 230400: return B230400;
        case 460800: return B460800;
        case 921600: return B921600;
        default: return 0;
    }
}

JNIEXPORT jobject JNICALL Java_com_printer_sdk_serial_SerialPort_open(JNIEnv *env, jclass cls, jstring path,
        jint baudrate, jint flags, jint ctsrts) {
    speed_t speed = to_speed(baudrate);
    if (speed == 0) {
        return NULL;
    }
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = open(name, O_RDWR | O_NOCTTY | flags);
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (fd == -1) {
        return NULL;
    }
    struct termios cfg;
    if (tcgetattr(fd, &cfg) != 0) {
        close(fd);
        return NULL;
    }
    cfmakeraw(&cfg);
    cfsetispeed(&cfg, speed);
    cfsetospeed(&cfg, speed);
    cfg.c_cflag |= CLOCAL | CREAD;
    if (ctsrts) {
        cfg.c_cflag |= CRTSCTS;
    } else {
        cfg.c_cflag &= ~CRTSCTS;
    }
    if (tcsetattr(fd, TCSANOW, &cfg) != 0) {
        close(fd);
        return NULL;
    }
    jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
    jobject fdObject = (*env)->NewObject(env, fdClass, (*env)->GetMethodID(env, fdClass, "<init>", "()V"));
    (*env)->SetIntField(env, fdObject, (*env)->GetFieldID(env, fdClass, "fd", "I"), fd);
    return fdObject;
}

JNIEXPORT void JNICALL Java_com_printer_sdk_serial_SerialPort_close(JNIEnv *env, jclass cls, jobject fdObject) {
    jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
    jfieldID field = (*env)->GetFieldID(env, fdClass, "fd", "I");
    close((*env)->GetIntField(env, fdObject, field));
    (*env)->SetIntField(env, fdObject, field, -1);
}
