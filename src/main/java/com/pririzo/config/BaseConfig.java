package com.pririzo.config;

/**
 * Base of every service config that Gson reads from yhconfig.json.
 */
public class BaseConfig {
}
