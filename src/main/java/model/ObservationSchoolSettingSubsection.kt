/*
 * Marks a settings subsection that can be switched on or off.
 */
package model

interface ObservationSchoolSettingSubsection
{
    var active : Boolean
}
