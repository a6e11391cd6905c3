/*
 * Reports device orientation as azimuth, pitch and roll to a listener. It computes the angles from
 * accelerometer and magnetic-field readings once both have arrived, and uses the legacy
 * orientation sensor's values until then. Each accepted event updates an Axis; the two raw axes
 * feed a rotation matrix that is remapped for the screen orientation captured at construction and
 * then turned into angles. After registerSensor, the listener is called on every reliable event
 * once angles exist, and unregisterSensor stops delivery.
 */
package com.oblelio.hardware;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class OrientationSensor implements SensorEventListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * Rotation matrices are kept as 4x4 arrays of 16 floats, a size that
     * SensorManager.getRotationMatrix and remapCoordinateSystem accept.
     */
    private static final int VECTOR_SIZE = 16;

    private static final int ORIENTATION_MATRIX_SIZE = 3;

    private Context mContext;

    private SensorManager mSensorManager;

    private boolean mSensorRegistered = false;

    private Axis mOrientationAxis = new Axis();

    private Axis mMagneticAxis = new Axis();

    private Axis mAccelerometerAxis = new Axis();

    private float[] mInR = new float[VECTOR_SIZE];

    private float[] mOutR = new float[VECTOR_SIZE];

    /**
     * Becomes true the first time both accelerometer and magnetic readings are held, and is never
     * reset. From then on legacy orientation events are ignored and Axis treats incoming angles as
     * radians.
     */
    private boolean mEnableNewOrientationSensor = false;

    private OnSensorChangedListener mOnSensorChangedListener;

    public interface OnSensorChangedListener {
        public void onChanged(double azimuth, double pitch, double roll);
    }

    /**
     * Holds a copy of one sensor's values and, for the orientation axis, the angles in degrees
     * derived from them.
     */
    private class Axis {
        private double azimuth;

        private double pitch;

        private double roll;

        private float[] values;

        public Axis() {
            super();
        }

        public Axis(float[] values) {
            setMatrix(values);
        }

        /**
         * Set the matrix that passed as arguments. But do not set when array
         * has less than 3 bites
         * 
         * @param values matrix. the size should be 3
         * @throws IllegalArgumentException when arguments array has less than 3
         *             bites
         */
        public void setMatrix(float[] values) {
            if (values != null) {
                if (ORIENTATION_MATRIX_SIZE > values.length) {
                    throw new IllegalArgumentException(
                            "Axis constructor's argument need three elements");
                }
                this.values = values.clone();

                // Angles from getOrientation are in radians, so π/2 in values[0] gives an azimuth
                // of 90.0. Legacy orientation values are already in degrees and are used as they
                // are.
                if (mEnableNewOrientationSensor) {
                    azimuth = Math.toDegrees(values[0]);
                    pitch = Math.toDegrees(values[1]);
                    roll = Math.toDegrees(values[2]);
                } else {
                    azimuth = values[0];
                    switch (SCREEN_ORIENTATION) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            pitch = values[1];
                            roll = values[2];
                            break;
                        // In landscape the legacy axes are swapped: values [90, 10, -20] give
                        // azimuth 90, pitch -20 and roll -10. Any other screen orientation leaves
                        // pitch and roll from the previous call.
                        case Configuration.ORIENTATION_LANDSCAPE:
                            pitch = values[2];
                            roll = -values[1];
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public String toString() {
            return new StringBuilder(String.valueOf(Math.floor(pitch))).append(",")
                    .append(String.valueOf(Math.floor(roll)))
                    .append(",")
                    .append(String.valueOf(Math.floor(azimuth))).toString();

        }
    }

    /**
     * Read once in the constructor, so a later rotation is not reflected unless a new instance is
     * made.
     */
    private final int SCREEN_ORIENTATION;

    public OrientationSensor(Context context, OnSensorChangedListener listener) {
        mContext = context;
        mOnSensorChangedListener = listener;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

        SCREEN_ORIENTATION = mContext.getResources().getConfiguration().orientation;
    }

    public void onSensorChanged(SensorEvent event) {
        // ステータスが正常だった場合のみ処理をする
        if (SensorManager.SENSOR_STATUS_UNRELIABLE != event.accuracy) {

            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    mAccelerometerAxis.setMatrix(event.values);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    mMagneticAxis.setMatrix(event.values);
                    break;
                case Sensor.TYPE_ORIENTATION:
                    if (!mEnableNewOrientationSensor) {
                        mOrientationAxis.setMatrix(event.values);
                    }
                    break;
                default:
                    break;
            }

            if (mAccelerometerAxis.values != null && mMagneticAxis.values != null) {
                // Set before the matrix is built, so legacy events stop counting even if
                // getRotationMatrix fails; in that case the listener gets the last angles again.
                mEnableNewOrientationSensor = true;
                if (SensorManager.getRotationMatrix(mInR, null, mAccelerometerAxis.values,
                        mMagneticAxis.values)) {

                    // Portrait maps device axes X and Z, and landscape maps Y and minus X, into
                    // mOutR; other screen orientations leave mOutR unchanged from before.
                    switch (SCREEN_ORIENTATION) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            SensorManager.remapCoordinateSystem(mInR, SensorManager.AXIS_X,
                                    SensorManager.AXIS_Z, mOutR);

                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            SensorManager.remapCoordinateSystem(mInR, SensorManager.AXIS_Y,
                                    SensorManager.AXIS_MINUS_X, mOutR);

                            break;
                        default:
                            break;
                    }
                    // getOrientation writes the three radian angles into mInR and returns it.
                    // setMatrix copies them, and mInR is rebuilt on the next event anyway.
                    mOrientationAxis.setMatrix(SensorManager.getOrientation(mOutR, mInR));
                }
            }

            if (mOrientationAxis.values != null) {
                mOnSensorChangedListener.onChanged(mOrientationAxis.azimuth, mOrientationAxis.pitch,
                        mOrientationAxis.roll);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Registers this listener at UI rate for every accelerometer, magnetic-field and orientation
     * sensor the device lists; if none exists, nothing is registered and no callbacks arrive.
     */
    public void registerSensor() {
        List<Sensor> mSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);

        for (Sensor sensor : mSensors) {
            switch (sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_MAGNETIC_FIELD:
                case Sensor.TYPE_ORIENTATION:
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                    mSensorRegistered = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One unregisterListener call removes this listener from all its sensors, and the flag makes
     * repeat calls do nothing.
     */
    public void unregisterSensor() {
        if (mSensorRegistered) {
            mSensorManager.unregisterListener(this);
            mSensorRegistered = false;
        }
    }

    /**
     * True once accelerometer and magnetic data has taken over from the legacy orientation sensor.
     */
    public boolean isNewInterface() {
        return mEnableNewOrientationSensor;
    }
}
