package com.norvalia.BeansLib;

/**
 * A DTH offer; Constants keeps a list of them.
 */
public class DTHOffer {
}
