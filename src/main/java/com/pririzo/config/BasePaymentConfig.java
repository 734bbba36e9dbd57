/*
 * Config type for payment services, with no fields of its own.
 */
package com.pririzo.config;

public class BasePaymentConfig extends BaseConfig {
}
