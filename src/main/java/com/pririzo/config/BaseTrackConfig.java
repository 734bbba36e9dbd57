/*
 * Config type read for tracking services; it declares no fields.
 */
package com.pririzo.config;

public class BaseTrackConfig extends BaseConfig {
}
