package com.samsung.android.sdk.moneta.basicdomain.entity

/*
 * Stand-in for the moneta basic-domain SDK's PetType (vendor SDK, not served). A pet's type travels
 * by constant name (app.parcel2.ParcelCreator2 kind 20 reads it with PetType.valueOf); the constants
 * are not shown by the tree, so only UNKNOWN is given, like the other moneta enum stand-ins.
 */

/** The kind of a person's pet (PetEntity.petType). */
enum class PetType { UNKNOWN }
