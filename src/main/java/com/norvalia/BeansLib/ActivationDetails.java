package com.norvalia.BeansLib;

/**
 * A DTH activation option; Constants keeps lists of them.
 */
public class ActivationDetails {
}
