/*
 * Holds a product's claim material as a nested object with a single Text field.
 */
package com.dradera.common.bean.product;

public class ProDetailMoreClaim {

    public Material Material;

    public static class Material {
        public String Text;

    }

}
