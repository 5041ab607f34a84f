/*
 * Three-level region tree: a province holds cities and each city holds areas, all by name only;
 * for example getCity().get(0).getArea().get(1).getName() is the second area of the first city.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 省市区 (assets/city_code.json)
 */
public class ProCtArea {

    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public List<City> getCity() {
        return city;
    }

    public static class City {

        private String name;
        private List<Area> area;

        public String getName() {
            return name;
        }

        public List<Area> getArea() {
            return area;
        }

        public static class Area {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
