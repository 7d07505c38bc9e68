// Stand-in for the Baidu Map SDK's MyLocationData: the user's location as the map shows it.
package com.baidu.mapapi.map;

public class MyLocationData {

    public final double latitude;
    public final double longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static class Builder {

        private double latitude;
        private double longitude;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        /** The dot shows no accuracy circle. */
        public Builder accuracy(float accuracy) {
            return this;
        }

        /** The dot shows no direction. */
        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude);
        }
    }
}
